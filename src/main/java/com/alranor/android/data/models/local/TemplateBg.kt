/*
 * Describes a template's background layer, with its JSON key names set by Moshi annotations.
 */
package com.alranor.android.data.models.local

import com.squareup.moshi.Json

/**
 * Media path and colour are both optional and start as null.
 */
data class TemplateBg(
    val bounds: TemplateBounds,
    @Json(name = "bg_type") var bgType: String,
    @Json(name = "bg_media_path") var bgMediaPath: String? = null,
    @Json(name = "bg_color") var bgColor: String? = null,
)
