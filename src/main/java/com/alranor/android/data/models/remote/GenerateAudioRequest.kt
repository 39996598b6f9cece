/*
 * Request fields naming a voice id, script, language code and speech type.
 */
package com.alranor.android.data.models.remote

data class GenerateAudioRequest(
    val voiceId: String,
    val script: String,
    val languageCode: String,
    val speechType: String,
)
