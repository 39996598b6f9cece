package imageloading

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads an image URL or path into the view with Glide (also imported as app.image.loadImage). */
fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url).into(this)
}
