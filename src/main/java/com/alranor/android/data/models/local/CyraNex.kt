package com.alranor.android.data.models.local

import com.squareup.moshi.Json

/**
 * A video avatar. isSelected takes part in equals and hashCode, so toggling it changes equality.
 */
data class CyraNex(
    val id: String,
    val title: String,
    @Json(name = "thumb_uri") val thumbUri: String,
    @Json(name = "cover_uri") val coverUri: String,
    @Json(name = "video_uri") val videoUri: String,
    @Json(name = "alpha_uri") val alphaUri: String,
    @Json(name = "video_length") val videoLength: Long,
    var isSelected: Boolean = false,
)
