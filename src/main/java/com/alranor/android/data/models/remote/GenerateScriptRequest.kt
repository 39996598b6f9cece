/*
 * Carries a topic, category and language code, with category defaulting to "default" and language
 * to "en".
 */
package com.alranor.android.data.models.remote

data class GenerateScriptRequest(
    val topic: String = "",
    val category: String = "default",
    val languageCode: String = "en"
)
