package com.alranor.android.ui.login

/** The steps of a login, as LoginActivity shows them. */
enum class LoginStateWrapper {
    CreatingAndroidAccount,
    CreatingServerAccount,
    LogoutWithError,
    LoginWithError,
    UiInit,
    AndroidLoginSuccess,
    ServerLoginSuccess,
    GoogleSignInSuccess,
    GoogleSignInError,
}

/** Log tag of the install-referrer lines. */
object ReferrerLog {
    const val TAG = "install_referrer"
}

/** Injected by LoginActivity but never used there. */
class UserManager

/** Injected by LoginActivity but never used there. */
class AppDeviceManager
