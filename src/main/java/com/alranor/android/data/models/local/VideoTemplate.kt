/*
 * Holds a video template's id, name, version, config, preview media URIs and a selection flag.
 * Moshi reads it from JSON using the snake_case keys in the Json annotations. It travels between
 * Android components as a Parcelable: the parcel is written field by field and read back by the
 * creator in the same order.
 */
package com.alranor.android.data.models.local

import com.squareup.moshi.Json
import android.os.Parcel
import android.os.Parcelable

data class VideoTemplate(
    val id: String = "",
    val name: String = "",
    val version: Long = 0,
    val config: String? = null,
    @Json(name = "preview_video_uri")
    var videoUri: String? = null,
    @Json(name = "preview_cover_uri")
    val coverUri: String,
    var isSelected: Boolean = false
) : Parcelable {
    /**
     * Keep this write order identical to the read order in createFromParcel, because reordering
     * either side shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeLong(version)
        parcel.writeString(config)
        parcel.writeString(videoUri)
        parcel.writeString(coverUri)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoTemplate> {
        override fun createFromParcel(parcel: Parcel): VideoTemplate = VideoTemplate(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<VideoTemplate?> = arrayOfNulls(size)
    }
}
