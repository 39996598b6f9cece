package com.alranor.android.data.models.local

import O6.Json
import O6.JsonClass

/**
 * Every field defaults to an empty string, so a key missing from the JSON comes out as "".
 */
@JsonClass(generateAdapter = true)
data class SdxlStyle(
    val name: String = "",
    val prompt: String = "",
    @Json(name = "negative_prompt") val negativePrompt: String = ""
)
