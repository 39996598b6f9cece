/*
 * Bundles a title, four media URIs, a video length and optional video metadata into one request
 * value.
 */
package com.alranor.android.data.models.remote

import com.alranor.android.data.models.local.VideoMetaData

data class GenerateAvatarRequest(
    val title: String,
    val thumbUri: String,
    val coverUri: String,
    val videoUri: String,
    val audioUri: String,
    val videoLength: Long,
    val videoMeta: VideoMetaData? = null
)
