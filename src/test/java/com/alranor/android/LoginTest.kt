/*
 * Checks Google sign-in on LoginActivity and UserRepository's error results against TestBackend.
 * The private signIn launches the activity, clicks the Google button and hands the started intent
 * to answerGoogleSignIn with an email, or null for a refusal. Success is read from prefs and the
 * server's users, refusal from a toast and empty storage.
 */
package com.alranor.android

import android.view.View
import com.alranor.android.data.models.remote.SignInRequest
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.repository.user.UserRepository
import com.alranor.android.ui.login.LoginActivity
import com.alranor.android.ui.main.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule val backend = TestBackend()

    /** Taps the Google button and answers the sign-in screen as Google's service would. */
    private fun signIn(email: String?): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.login_google).performClick()
        // The Google button must start an activity for result with request code 213.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(213, request.requestCode)
        answerGoogleSignIn(activity, request.intent, email)
        return activity
    }

    @Test
    fun googleAccountSignsInAndOpensHome() {
        val activity = signIn("ann@example.com")
        // Home starts once the activity finishes, and prefs must hold the only user the server
        // created and a non-empty token.
        waitUntil { activity.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals("ann@example.com", prefs.getLoggedInUser()?.email)
        val user = backend.server.state().users.values.single()
        assertEquals(user.id, prefs.getLoggedInUser()?.id)
        assertTrue(prefs.getAccessToken()!!.isNotEmpty())
    }

    @Test
    fun refusedSignInShowsErrorAndSavesNoUser() {
        val activity = signIn(null)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.refactor_login_state_login_error), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.findViewById<View>(R.id.login_google).isEnabled)
        assertNull(prefs.getLoggedInUser())
        assertTrue(backend.server.state().users.isEmpty())
    }

    @Test
    fun repositoryReportsServerErrorBodyAndNetworkFailure() = runBlocking {
        val repository = GlobalContext.get().get<UserRepository>()
        // An empty second argument is refused with 401 and a non-empty message; once the server
        // stops, getCredits reports NetworkError rather than ApiError.
        val refused = repository.signIn(SignInRequest(email = "ann@example.com"), "") as Resource.ApiError
        assertEquals(401, refused.code)
        assertTrue(refused.message!!.isNotEmpty())
        backend.server.stop()
        assertTrue(repository.getCredits() is Resource.NetworkError)
    }
}
