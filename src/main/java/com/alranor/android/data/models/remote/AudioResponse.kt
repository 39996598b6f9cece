package com.alranor.android.data.models.remote

import com.squareup.moshi.Json as i

/**
 * Both fields are required at construction; neither is nullable nor defaulted.
 */
data class AudioResponse(
    val id: Long,
    @i(name = "audio_uri") val audioUri: String,
)
