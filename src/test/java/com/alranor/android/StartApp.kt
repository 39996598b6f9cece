package com.alranor.android

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.alranor.android.ui.main.HomeActivity
import com.alranor.android.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: starts the app as the Android host does (MainApplication, then the
 * launcher SplashActivity) against the backend stand-in, prints each screen it reaches, and signs in
 * with the Google account given by -Dstart.email (the host answers Google's sign-in screen).
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = if (System.getProperty("api.base.url") != null) null else BackendServer.start(0).also {
            System.setProperty("api.base.url", it.url())
        }
        println("Backend: " + System.getProperty("api.base.url"))
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        repeat(3) {
            // The home screen is where the start ends: it stays open.
            if (activity is HomeActivity) return@repeat
            waitUntil { activity.isFinishing }
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            printScreen(activity)
            activity.findViewById<View>(R.id.login_google)?.let { signIn(activity, it) }
        }
        server?.stop()
    }

    private fun signIn(activity: Activity, button: View) {
        button.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val email = System.getProperty("start.email", "user@example.com")
        println("Signing in with Google as $email")
        answerGoogleSignIn(activity, request.intent, email)
    }

    private fun printScreen(activity: Activity) {
        println("Screen: " + activity.javaClass.simpleName)
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) println("  " + view.javaClass.simpleName + ": " + view.text)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
    }
}
