/*
 * Generation parameters with a default 1024 by 1024 size and required prompts.
 */
package com.alranor.android.data.models.remote

import com.squareup.moshi.Json

data class InputData(
    val width: Int = 1024,
    val height: Int = 1024,
    val prompt: String,
    @Json(name = "negative_prompt") val negativePrompt: String
)
