/*
 * Turns a Google account into a server sign-in. onGoogleAccount moves the state through its steps,
 * builds the request from the account, the device and the saved referrer, and sends it from
 * viewModelScope. The result becomes the final state, which the screen observes through the
 * read-only loginState.
 */
package app.login

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import com.alranor.android.data.models.local.DeviceInfo
import com.alranor.android.data.models.remote.SignInRequest
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.prefs.SharedPrefs
import com.alranor.android.data.source.repository.user.UserRepository
import com.alranor.android.ui.login.LoginStateWrapper
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import kotlinx.coroutines.launch

/**
 * Signs the Google account in with the app's server: the ID token goes in the Authorization header,
 * and the repository saves the token and user it answers.
 */
class LoginViewModel(private val userRepository: UserRepository, private val prefs: SharedPrefs) : BaseViewModel() {
    private val state = MutableLiveData(LoginStateWrapper.UiInit)
    val loginState: LiveData<LoginStateWrapper> get() = state

    fun onGoogleAccount(account: GoogleSignInAccount) {
        // setValue notifies active observers at once, so an active observer sees
        // GoogleSignInSuccess before CreatingServerAccount replaces it.
        state.value = LoginStateWrapper.GoogleSignInSuccess
        state.value = LoginStateWrapper.CreatingServerAccount
        val request = SignInRequest(
            name = account.displayName,
            email = account.email,
            loginType = "google",
            profilePicUrl = account.photoUrl?.toString(),
            deviceInfo = DeviceInfo(Build.MANUFACTURER, Build.MODEL, "android", Build.VERSION.RELEASE),
            utmString = prefs.getString("utm_referer"),
        )
        viewModelScope.launch {
            // A missing ID token is sent as an empty string; the sign-in still goes ahead.
            val result = userRepository.signIn(request, account.idToken ?: "")
            // Only Resource.Success counts as success, and any other result becomes
            // LoginWithError. viewModelScope runs on the main thread, so setting value here is
            // allowed.
            state.value = if (result is Resource.Success) LoginStateWrapper.ServerLoginSuccess else LoginStateWrapper.LoginWithError
        }
    }
}
