/*
 * Carries sign-in details and can be passed between Android components as a Parcelable.
 */
package com.alranor.android.data.models.remote

import android.os.Parcelable
import com.alranor.android.data.models.local.DeviceInfo
import kotlinx.parcelize.Parcelize

/**
 * Every field is a var with a default, so an instance can be created empty and filled in step by
 * step.
 */
@Parcelize
data class SignInRequest(
    var name: String? = null,
    var email: String? = null,
    var loginType: String? = null,
    var profilePicUrl: String? = null,
    var about: String? = null,
    var lastLoginOn: String? = null,
    var firebaseUid: String? = null,
    var deviceInfo: DeviceInfo? = null,
    var credits: Float = 1.0f,
    var languageCode: String = "en",
    var utmString: String = ""
) : Parcelable
