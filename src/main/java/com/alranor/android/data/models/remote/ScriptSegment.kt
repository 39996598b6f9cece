/*
 * Holds one script segment; imagePrompt is read from and written to the JSON key image_prompt.
 */
package com.alranor.android.data.models.remote

import com.squareup.moshi.Json

data class ScriptSegment(
    val id: String,
    val script: String,
    val visuals: String,

    @Json(name = "image_prompt")
    val imagePrompt: String,

    val nouns: String,
)
