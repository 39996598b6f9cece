/*
 * Holds one audio item's id and URI; Moshi reads the URI from "audio_uri".
 */
package com.alranor.android.data.models.remote

import com.squareup.moshi.Json

data class AudioResponse(
    val id: Long,
    @Json(name = "audio_uri") val audioUri: String,
)
