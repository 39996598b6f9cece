/*
 * Collects the request id, title, thumbnail, cover, audio and video paths, length and avatar id
 * for one video request.
 */
package com.alranor.android.data.models.remote

/**
 * Script, template JSON, background and mask paths default to null when omitted, and source
 * defaults to "android".
 */
data class GenerateVideoRequest(
    val requestId: String,
    val title: String,
    val videoThumbPath: String,
    val videoCoverPath: String,
    val audioPath: String,
    val videoPath: String,
    val videoLength: Long,
    val avatarId: String,
    val script: String? = null,
    val source: String = "android",
    val templateJson: String? = null,
    val bgPath: String? = null,
    val maskPath: String? = null
)
