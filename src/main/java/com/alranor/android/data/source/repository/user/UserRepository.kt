/*
 * Declares the session and profile operations that UserDataRepository implements over SharedPrefs
 * and the remote service.
 */
package com.alranor.android.data.source.repository.user

import com.alranor.android.data.models.local.User
import com.alranor.android.data.models.remote.CreditsResponse
import com.alranor.android.data.models.remote.DeviceIdUpdateRequest
import com.alranor.android.data.models.remote.LoginResponse
import com.alranor.android.data.models.remote.SignInRequest
import com.alranor.android.data.source.network.Resource
import okhttp3.ResponseBody

/**
 * Every call suspends. getCurrentUser, signOut and isUserLoggedIn work on the stored session; the
 * rest call the server and return a Resource.
 */
interface UserRepository {
    suspend fun getCurrentUser(): User?

    suspend fun signIn(request: SignInRequest, idToken: String): Resource<LoginResponse>

    suspend fun deleteAccount(): Resource<ResponseBody>

    suspend fun signOut()

    suspend fun isUserLoggedIn(): Boolean

    /**
     * Fetches any user by id, while getCurrentUser returns the signed-in user from the stored
     * session.
     */
    suspend fun getUser(userId: Long): Resource<User>

    /**
     * The keys and values of updateMap are sent as given, and the implementation caches the
     * returned user as the current one.
     */
    suspend fun updateUser(updateMap: HashMap<String, String>): Resource<User>

    suspend fun updateDeviceId(deviceIdUpdateRequest: DeviceIdUpdateRequest): Resource<ResponseBody>

    suspend fun getCredits(): Resource<CreditsResponse>
}
