/*
 * A style entry parsed by Moshi, with previewLink read from preview_cover_uri; isSelected defaults
 * to false and is mutable.
 */
package com.alranor.android.data.models.local

import com.squareup.moshi.Json

data class VideoStyle(
    val id: Int,
    val name: String,
    @Json(name = "preview_cover_uri")
    val previewLink: String,
    var isSelected: Boolean = false
)
