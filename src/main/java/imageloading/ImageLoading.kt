package imageloading

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads an image URL or path into the view with Glide. */
fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url).into(this)
}

/** The same, from the memory cache only when useCache. */
fun ImageView.loadImage(url: String?, useCache: Boolean) {
    Glide.with(this).load(url).skipMemoryCache(!useCache).into(this)
}
