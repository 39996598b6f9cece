package com.alranor.android.data.source.repository.user

import com.alranor.android.data.models.local.User
import com.alranor.android.data.models.remote.DeviceIdUpdateRequest
import com.alranor.android.data.models.remote.SignInRequest

/**
 * Every call suspends; only getCurrentUser, signOut and isUserLoggedIn have typed results, the
 * rest return Any.
 */
interface UserRepository {
    suspend fun getCurrentUser(): User?

    suspend fun signIn(request: SignInRequest, idToken: String): Any

    suspend fun deleteAccount(): Any

    suspend fun signOut()

    suspend fun isUserLoggedIn(): Boolean

    suspend fun getUser(userId: Long): Any

    suspend fun updateUser(updateMap: HashMap<String, String>): Any

    suspend fun updateDeviceId(deviceIdUpdateRequest: DeviceIdUpdateRequest): Any

    suspend fun getCredits(): Any
}
