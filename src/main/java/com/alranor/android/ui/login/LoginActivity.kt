/*
 * Runs Google sign-in for the login screen and logs the Play install referrer on the side. In
 * onCreate, an asynchronous referrer connection is opened and closed once it answers, and a
 * sign-in client is built. The button launches that client's intent, and onActivityResult takes
 * the returned account and passes it to LoginViewModel. From then on the view model's loginState
 * drives the screen: progress, button enabling and error toasts, then HomeActivity once the server
 * login succeeds.
 */
package com.alranor.android.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import base.BaseActivity
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.alranor.android.R
import app.databinding.LoginBinding
import extensions.setOnSafeClickListener
import helpers.observe
import logging.Logger
import app.login.LoginViewModel
import com.alranor.android.ui.main.HomeActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.UiHelper

class LoginActivity : BaseActivity<ViewBinding>() {

    private val loginViewModel: LoginViewModel by viewModel()
    private val userManager by inject<UserManager>()
    private val appDeviceManager by inject<AppDeviceManager>()

    /**
     * Both clients are assigned in onCreate before anything can use them: the click listener and
     * the referrer callback only run after that point.
     */
    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var referrerClient: InstallReferrerClient

    /**
     * The cast holds only while inflateBinding keeps returning a LoginBinding.
     */
    private val loginBinding: LoginBinding
        get() = binding as LoginBinding

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding =
        LoginBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        referrerClient = InstallReferrerClient.newBuilder(this).build()
        // startConnection returns at once; the listener is called later, once the referrer service
        // has answered or dropped.
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerResponse.OK -> {
                        Logger.info(ReferrerLog.TAG, referrerClient.installReferrer.installReferrer)
                    }

                    InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        // Handle feature not supported case
                        Logger.info(ReferrerLog.TAG, "FEATURE_NOT_SUPPORTED")
                    }

                    InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        // Handle service unavailable case
                        Logger.info(ReferrerLog.TAG, "SERVICE_UNAVAILABLE")
                    }
                }
                // Runs for every response code, including ones the when does not match, so the
                // service binding is always released after the first answer.
                referrerClient.endConnection()
            }

            // Only logged; nothing reconnects, so the referrer is simply not read in this case.
            override fun onInstallReferrerServiceDisconnected() {
                // Handle service disconnected case
                Logger.info(ReferrerLog.TAG, "onInstallReferrerServiceDisconnected")
            }
        })

        // The string resource is passed as the server client ID, so the returned account carries
        // an ID token as well as the email.
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(getString(R.string.google_sign_in_placeholder))
            .build()

        googleSignInClient = GoogleSignIn.getClient(this, signInOptions)

        loginBinding.loginGoogle.setOnSafeClickListener {
            // The request code 213 must match the check in onActivityResult, or the result is
            // ignored.
            startActivityForResult(googleSignInClient.signInIntent, 213)
        }

        // Without LinkMovementMethod, links in the terms text would show but not respond to taps.
        loginBinding.loginTerms.movementMethod = LinkMovementMethod.getInstance()

        observe(loginViewModel.loginState, this) { state ->
            when (state) {
                // Both account-creation states show progress and disable the button, so a second
                // sign-in cannot start while one is in flight.
                LoginStateWrapper.CreatingAndroidAccount -> {
                    UiHelper.visibilityVisible(loginBinding.loginProgress)
                    loginBinding.loginGoogle.isEnabled = false
                }

                LoginStateWrapper.CreatingServerAccount -> {
                    UiHelper.visibilityVisible(loginBinding.loginProgress)
                    loginBinding.loginGoogle.isEnabled = false
                }

                // Both error states undo the in-progress UI, so the user can try again.
                LoginStateWrapper.LogoutWithError -> {
                    UiHelper.visibilityGone(loginBinding.loginProgress)
                    loginBinding.loginGoogle.isEnabled = true
                    UiHelper.showToast(this, R.string.refactor_login_state_logout_error)
                }

                LoginStateWrapper.LoginWithError -> {
                    UiHelper.visibilityGone(loginBinding.loginProgress)
                    loginBinding.loginGoogle.isEnabled = true
                    UiHelper.showToast(this, R.string.refactor_login_state_login_error)
                }

                LoginStateWrapper.UiInit -> {
                    UiHelper.visibilityGone(loginBinding.loginProgress)
                    loginBinding.loginGoogle.isEnabled = true
                }

                // Unlike the deeplink screen, this navigation passes no clearBackStack argument.
                LoginStateWrapper.ServerLoginSuccess -> Intent(this, HomeActivity::class.java).navigateLaunchActivity()

                // These states need no change on this screen.
                LoginStateWrapper.AndroidLoginSuccess,
                LoginStateWrapper.GoogleSignInSuccess,
                LoginStateWrapper.GoogleSignInError -> Unit
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Check if the requestCode corresponds to the result of a sign-in attempt.
        if (requestCode == 213) {
            // Obtain the sign-in task from the intent data.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            // getResult throws ApiException when sign-in failed or was cancelled, rather than
            // returning null.
            try {
                val account = task.getResult(ApiException::class.java)
                // Signed in successfully, hand the account to the view model.
                loginViewModel.onGoogleAccount(account)
            } catch (e: ApiException) {
                // Only logged: loginState is not touched, so the button stays as it was and the
                // user can tap again.
                Logger.e("LoginActivity", "Google sign in failed $e")
            }
        }
    }

}
