/*
 * Caches the signed-in user and access token in companion fields that mirror SharedPrefs. Calls
 * RemoteService through apiCall and turns each result into a Resource. Sign-in, profile updates
 * and credit fetches write to the prefs in the block given to toResource, and signOut clears
 * everything.
 */
package com.alranor.android.data.source.repository.user

import com.alranor.android.data.models.local.User
import com.alranor.android.data.models.remote.CreditsResponse
import com.alranor.android.data.models.remote.DeviceIdUpdateRequest
import com.alranor.android.data.models.remote.LoginResponse
import com.alranor.android.data.models.remote.SignInRequest
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.network.apiCall
import com.alranor.android.data.source.network.RemoteService
import com.alranor.android.data.source.prefs.SharedPrefs
import okhttp3.ResponseBody

class UserDataRepository(
    private val service: RemoteService, private val sharedPrefs: SharedPrefs
) : UserRepository {

    // Session cache shared by all instances, refreshed from the prefs on construction
    companion object {
        /**
         * Companion fields are process-wide, so every instance and any other code that reads them
         * sees the same user and token.
         */
        var loggedInUser: User? = null
        var accessToken: String? = null
    }

    init {
        // Each construction overwrites the shared cache from the prefs, even when another instance
        // has already filled it.
        accessToken = sharedPrefs.getAccessToken()
        loggedInUser = sharedPrefs.getLoggedInUser()
    }

    override suspend fun getCurrentUser(): User? {

        if (loggedInUser != null) {
            return loggedInUser
        }
        // Falls back to the stored user, which stays null if nobody has signed in.
        loggedInUser = sharedPrefs.getLoggedInUser()

        return loggedInUser
    }

    override suspend fun signIn(request: SignInRequest, idToken: String): Resource<LoginResponse> {
        val headers: HashMap<String, String> = HashMap()
        // The ID token becomes the whole header value, with no scheme prefix added.
        headers["Authorization"] = idToken

        return apiCall { service.signIn(headers, request) }.toResource {
            accessToken = it.token
            loggedInUser = it.user
            sharedPrefs.setAccessToken(it.token)
            sharedPrefs.setLoggedInUser(it.user)
            it
        }
    }

    override suspend fun deleteAccount(): Resource<ResponseBody> {
        return apiCall { service.deleteUser() }.toResource { it }
    }

    override suspend fun signOut() {
        // Clearing the prefs removes every stored key, including credits and billing flags, not
        // only the session.
        sharedPrefs.clear()
        loggedInUser = null
        accessToken = null
    }

    override suspend fun isUserLoggedIn(): Boolean {
        // Checks only for a user, so a stored user with no token still counts as logged in.
        return getCurrentUser() != null
    }

    override suspend fun getUser(userId: Long): Resource<User> {
        return apiCall { service.getUserProfile(userId) }.toResource { it }
    }

    override suspend fun updateUser(updateMap: HashMap<String, String>): Resource<User> {
        return apiCall { service.updateUserProfile(updateMap) }.toResource {
            loggedInUser = it
            sharedPrefs.setLoggedInUser(it)
            it
        }
    }

    override suspend fun updateDeviceId(deviceIdUpdateRequest: DeviceIdUpdateRequest): Resource<ResponseBody> {
        return apiCall { service.updateDeviceId(deviceIdUpdateRequest) }.toResource { it }
    }

    override suspend fun getCredits(): Resource<CreditsResponse> {
        return apiCall {
            service.getCredits()
        }.toResource {
            // Saves the balance, subscription flag and billing mode under these keys, and writes a
            // null billing mode as an empty string.
            sharedPrefs.setFloat("avail_credits", it.totalCredits)
            sharedPrefs.setBoolean("is_subscribed", it.isSubscribed)
            sharedPrefs.setString("billing_mode", it.billingMode ?: "")
            it
        }
    }
}
