/*
 * Holds a video record that Moshi maps from snake_case JSON keys and that can be passed through
 * Android Parcels. writeToParcel writes the fields in a fixed order, and Creator.createFromParcel
 * reads them back in that same order. Adding, removing or reordering a field therefore needs
 * matching changes in both methods. CREATOR exposes the Creator under the name the Parcelable
 * framework looks up.
 */
package com.alranor.android.data.models.local

import com.squareup.moshi.Json

import android.os.Parcel
import android.os.Parcelable

data class VideoItem(
    val id: String = "",
    @Json(name = "user_id")
    val userId: Long = -1,
    @Json(name = "request_type")
    val requestType: Int = 0,
    @Json(name = "video_length")
    val videoLength: Int = 0,
    @Json(name = "status")
    val status: Int = 0,
    @Json(name = "avatar_id")
    val avatarId: Long? = null,
    @Json(name = "title")
    var title: String = "",
    @Json(name = "prediction_id")
    val predictionId: String? = null,
    @Json(name = "language_code")
    val languageCode: String = "en",
    @Json(name = "final_video_uri")
    val finalVideoUri: String? = null,
    @Json(name = "video_cover_uri")
    val videoCoverUri: String? = null,
    @Json(name = "video_thumb_uri")
    val videoThumbUri: String? = null,
    @Json(name = "credits_used")
    val credits: Float = 0f,
    @Json(name = "created_at")
    val createdAt: String? = null,
) : Parcelable {

    /**
     * The order of writes here defines the parcel layout, so createFromParcel must read the same
     * types in the same sequence or every later field is read misaligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeLong(userId)
            writeInt(requestType)
            writeInt(videoLength)
            writeInt(status)
            // Presence flag followed by the value for the nullable avatar id
            if (avatarId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(avatarId)
            }
            // Nullable strings such as predictionId are written as null and read back as null;
            // title is a var, so the value written is whatever it holds at parcel time.
            writeString(title)
            writeString(predictionId)
            writeString(languageCode)
            writeString(finalVideoUri)
            writeString(videoCoverUri)
            writeString(videoThumbUri)
            writeFloat(credits)
            writeString(createdAt)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VideoItem> {
        override fun createFromParcel(parcel: Parcel): VideoItem {
            // The !! on id, title and languageCode holds for parcels from writeToParcel, because
            // those fields are non-null. For avatarId, a flag of 1 followed by 42 reads back as
            // 42, and a flag of 0 reads back as null.
            return VideoItem(
                id = parcel.readString()!!,
                userId = parcel.readLong(),
                requestType = parcel.readInt(),
                videoLength = parcel.readInt(),
                status = parcel.readInt(),
                avatarId = if (parcel.readInt() == 0) null
                else parcel.readLong(),
                title = parcel.readString()!!,
                predictionId = parcel.readString(),
                languageCode = parcel.readString()!!,
                finalVideoUri = parcel.readString(),
                videoCoverUri = parcel.readString(),
                videoThumbUri = parcel.readString(),
                credits = parcel.readFloat(),
                createdAt = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VideoItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoItem> = Creator()
    }
}
