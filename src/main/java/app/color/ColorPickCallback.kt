package app.color

import androidx.core.view.isVisible
import app.picker.ColorPickListener
import app.picker.ColorResult

class ColorPickCallback(private val fragment: ColorSettingsFragment) : ColorPickListener {
    /**
     * A null result leaves both the chosen media and the colour unchanged.
     */
    override fun onColorPicked(color: ColorResult?) {
        color?.let {
            // Clearing the media path means confirming applies this colour rather than a picked
            // image.
            fragment.bgMediaPath = null
            fragment.binding.ivSelMedia.isVisible = false
            fragment.analytics.track("bg_change_color_success")
            // The first two characters are alpha, e.g. "FF1A2B3C" becomes "1A2B3C".
            val hexCodeWithoutAlpha = it.hexCode.substring(2, it.hexCode.length) // Extract hex code without alpha
            fragment.setBgColor("#$hexCodeWithoutAlpha")
        }
    }
}
