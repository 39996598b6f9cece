/*
 * Holds a login reply: an auth flag, a token string and the User.
 */
package com.alranor.android.data.models.remote

import com.alranor.android.data.models.local.User

data class LoginResponse(
    val auth: Boolean,
    val token: String,
    val user: User
)
