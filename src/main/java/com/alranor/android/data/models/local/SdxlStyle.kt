/*
 * Style entry holding a name plus positive and negative prompt text, each defaulting to empty.
 */
package com.alranor.android.data.models.local

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SdxlStyle(
    val name: String = "",
    val prompt: String = "",
    @Json(name = "negative_prompt") val negativePrompt: String = ""
)
