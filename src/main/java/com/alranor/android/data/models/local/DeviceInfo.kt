/*
 * Carries four optional device description strings and implements Parcelable by hand so the object
 * can pass between Android components.
 */
package com.alranor.android.data.models.local

import android.os.Parcel
import android.os.Parcelable

data class DeviceInfo(
    val name: String? = null,
    val model: String? = null,
    val platform: String? = null,
    val os: String? = null,
) : Parcelable {
    /**
     * The object holds no file descriptors, so it reports no special content flags.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in declaration order, and createFromParcel reads them back in that same
     * order; reordering either side would swap values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(model)
        parcel.writeString(platform)
        parcel.writeString(os)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<DeviceInfo> {
            override fun createFromParcel(parcel: Parcel): DeviceInfo =
                DeviceInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<DeviceInfo?> = arrayOfNulls(size)
        }
    }

}
