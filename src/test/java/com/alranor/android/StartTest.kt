/*
 * Checks where the splash screen sends the app on launch: to login with no stored user, and to
 * home with a user saved in SharedPrefs.
 */
package com.alranor.android

import android.content.Intent
import android.os.Looper
import com.alranor.android.data.models.local.User
import com.alranor.android.data.source.prefs.SharedPrefs
import com.alranor.android.ui.login.LoginActivity
import com.alranor.android.ui.main.HomeActivity
import com.alranor.android.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val backend = TestBackend()

    private fun launchedFromSplash(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling runs the splash screen's posted navigation. Only after that must it be finishing,
        // with the next start recorded.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun firstStartShowsLogin() {
        assertEquals(LoginActivity::class.java.name, launchedFromSplash().component?.className)
    }

    @Test
    fun savedUserOpensHome() {
        GlobalContext.get().get<SharedPrefs>().setLoggedInUser(User(7, "Ann", "ann@example.com"))
        assertEquals(HomeActivity::class.java.name, launchedFromSplash().component?.className)
    }
}
