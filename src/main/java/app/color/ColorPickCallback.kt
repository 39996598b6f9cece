/*
 * Reacts to a confirmed colour choice by clearing any chosen image, hiding its preview, logging
 * the change and passing the colour on as a "#RRGGBB" string.
 */
package app.color

import androidx.core.view.isVisible
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.skydoves.colorpickerview.ColorEnvelope

class ColorPickCallback(private val fragment: ColorSettingsFragment) : ColorEnvelopeListener {
    override fun onColorSelected(color: ColorEnvelope?, fromUser: Boolean) {
        color?.let {
            // Clearing the image path makes the fragment's confirm step apply this colour instead
            // of an image.
            fragment.bgMediaPath = null
            fragment.binding.ivSelMedia.isVisible = false
            fragment.analytics.logEvent("bg_change_color_success")
            // The envelope's hex code carries two leading alpha characters, so "FF1E88E5" becomes
            // "1E88E5" and then "#1E88E5".
            val hexCodeWithoutAlpha = it.hexCode.substring(2, it.hexCode.length) // Extract hex code without alpha
            fragment.setBgColor("#$hexCodeWithoutAlpha")
        }
    }
}
