package com.alranor.android.data.models.local

import com.squareup.moshi.Json

/**
 * The signed-in user as the backend sends it. id is -1 until a user is known.
 */
data class User(
    val id: Long = -1,
    val name: String? = null,
    val email: String? = null,
    @Json(name = "profile_pic_url") val profilePicUrl: String? = null,
)
