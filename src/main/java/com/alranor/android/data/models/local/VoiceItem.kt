/*
 * Describes a voice read from JSON through Moshi key mappings, with mutable flags for selection
 * and playback state.
 */
package com.alranor.android.data.models.local

import com.squareup.moshi.Json

data class VoiceItem(
    val id: String,
    @Json(name = "voice_id")
    val voiceId: String,
    @Json(name = "display_name")
    val displayName: String,
    val gender: Int,
    val language: String,
    @Json(name = "language_code")
    val languageCode: String,
    @Json(name = "preview_uri")
    val previewUri: String? = null,
    val type: String,
    var isSelected: Boolean = false,
    var isPlaying: Boolean = false,
) {
    /**
     * Gender 0 maps to MALE, and any other value, such as 1 or 2, maps to FEMALE.
     */
    val genderName: String
        get() = if (gender == 0) "MALE" else "FEMALE"

    override fun toString(): String = "$displayName - $language"
}
