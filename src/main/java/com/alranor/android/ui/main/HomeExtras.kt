package com.alranor.android.ui.main

import android.widget.TextView
import com.alranor.android.data.models.local.User
import com.alranor.android.data.models.remote.DeviceIdUpdateRequest
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.prefs.SharedPrefs
import com.alranor.android.data.source.repository.user.UserDataRepository
import com.alranor.android.data.source.repository.user.UserRepository
import org.koin.java.KoinJavaComponent.get

/** Shows a count. */
fun TextView.setIntText(value: Int) {
    text = value.toString()
}

/** The signed-in user of this session. */
object UserSessionUtil {
    fun getLoggedInUser(): User? = UserDataRepository.loggedInUser
}

/** Sends the messaging token to the server when a new one is waiting to be sent (see AppFirebaseMsgService). */
suspend fun User.updateMessagingToken() {
    val prefs = get<SharedPrefs>(SharedPrefs::class.java)
    if (!prefs.getBoolean("firebase_token_refresh_required")) return
    val request = DeviceIdUpdateRequest(id, prefs.getString("firebase_token"), "android")
    if (get<UserRepository>(UserRepository::class.java).updateDeviceId(request) is Resource.Success) {
        prefs.setBoolean("firebase_token_refresh_required", false)
    }
}

/** Injected by HomeActivity but never used there. */
class AppAudioRecordDevice
