/*
 * Glide target for a Chip: the loaded drawable becomes the chip icon. When Glide clears the load,
 * the placeholder, which may be null, replaces it so the chip stops holding the released drawable.
 */
package imageloading

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.chip.Chip

/** Puts a loaded image on a chip as its icon. */
class ChipTarget(private val chip: Chip) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        chip.chipIcon = resource
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        chip.chipIcon = placeholder
    }
}
