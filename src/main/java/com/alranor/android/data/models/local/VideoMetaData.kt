/*
 * Carries a video's source URI, length, frame size, crop size and rotation between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel use the same fixed field
 * order, so both must change together. cropWidth and cropHeight are var, so the crop can be
 * changed after the object is created.
 */
package com.alranor.android.data.models.local

import android.os.Parcel
import android.os.Parcelable

data class VideoMetaData(
    val videoUri: String,
    val videoLength: Long,
    val width: Int,
    val height: Int,
    var cropWidth: Int,
    var cropHeight: Int,
    val rotation: Int,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(videoUri)
            writeLong(videoLength)
            writeInt(width)
            writeInt(height)
            writeInt(cropWidth)
            writeInt(cropHeight)
            writeInt(rotation)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VideoMetaData> {
        override fun createFromParcel(parcel: Parcel): VideoMetaData {
            // videoUri is the only string and is never null when written, so the !! holds for
            // parcels produced by writeToParcel.
            return VideoMetaData(
                videoUri = parcel.readString()!!,
                videoLength = parcel.readLong(),
                width = parcel.readInt(),
                height = parcel.readInt(),
                cropWidth = parcel.readInt(),
                cropHeight = parcel.readInt(),
                rotation = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<VideoMetaData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoMetaData> = Creator()
    }
}
