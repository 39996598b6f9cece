/*
 * Holds a template's avatar layer, with the @Json annotations mapping Moshi's snake_case JSON keys
 * onto these properties.
 */
package com.alranor.android.data.models.local

import com.squareup.moshi.Json

/**
 * Path, background colour and stroke fields are var so they can change after creation; stroke
 * width defaults to 0 and both colours to white.
 */
data class TemplateAvatar(
    val bounds: TemplateBounds,
    @Json(name = "avatar_type") val avatarType: String,
    @Json(name = "avatar_path") var avatarPath: String,
    @Json(name = "avatar_bg_color") var avatarBgColor: String = "#FFFFFF",
    @Json(name = "avatar_mask_path") val avatarMaskPath: String,
    @Json(name = "avatar_stroke_width") var avatarStrokeWidth: Int? = 0,
    @Json(name = "avatar_stroke_color") var avatarStrokeColor: String? = "#FFFFFF",
)
