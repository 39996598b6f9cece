/*
 * Moshi maps the JSON keys "templates" and "videos" onto two lists, and each list defaults to
 * null.
 */
package com.alranor.android.data.models.remote

import com.squareup.moshi.Json
import com.alranor.android.data.models.local.VideoItem
import com.alranor.android.data.models.local.VideoTemplate

data class HomeResponse(
    @Json(name = "templates") val templates: List<VideoTemplate>? = null,
    @Json(name = "videos") val videos: List<VideoItem>? = null
)
