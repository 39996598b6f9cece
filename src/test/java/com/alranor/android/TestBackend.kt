package com.alranor.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import backend.BackendServer
import com.alranor.android.data.models.remote.LoginResponse
import com.alranor.android.data.models.remote.SignInRequest
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.prefs.SharedPrefs
import com.alranor.android.data.source.repository.user.UserRepository
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import events.EventBus
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test support: the backend stand-in rule, the app's session, and waiting on the main looper. */

/**
 * Runs the backend stand-in on a free port of this machine for one test and points the app at it;
 * afterwards stops it, the app's Koin and its bus channels, so the next test's application starts
 * afresh, as a new process would (a post the ended test left queued can't hold a channel).
 */
class TestBackend : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer.start(0)
        server.setProcessingMillis(0)
        System.setProperty("api.base.url", server.url())
    }

    override fun after() {
        stopKoin()
        EventBus.listeners.clear()
        server.stop()
        System.clearProperty("api.base.url")
    }
}

/** Runs the main looper until condition holds, while the app's background work goes on; fails after 10 s. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in 10 s" }
        Thread.sleep(20)
    }
}

/** Signs in through the app's repository, as the login screen does; returns the session. */
fun signIn(email: String = "ann@example.com", name: String = "Ann"): LoginResponse = runBlocking {
    val result = GlobalContext.get().get<UserRepository>().signIn(SignInRequest(name = name, email = email), "google-id-token")
    (result as Resource.Success).data
}

val prefs: SharedPrefs get() = GlobalContext.get().get()

/** Runs the main looper, its clock going on, until condition holds (10 s of real time at most). */
fun settle(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        check(System.currentTimeMillis() < end) { "condition not met in 10 s" }
        Thread.sleep(10)
    }
}

/** Google's sign-in screen answering the app with the account for email, as Google's service would. */
fun answerGoogleSignIn(activity: Activity, request: Intent, email: String?) {
    val account = GoogleSignInAccount.zaa("g-1", "google-id-token", email, "Ann", null, null, null, 0L, "obf", emptySet<Scope>())
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
        Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
}
