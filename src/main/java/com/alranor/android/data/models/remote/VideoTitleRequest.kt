/*
 * Pairs a video id with a title in one request.
 */
package com.alranor.android.data.models.remote

data class VideoTitleRequest(
    val videoId: String,
    val title: String,
)
