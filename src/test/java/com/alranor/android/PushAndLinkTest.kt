/*
 * Robolectric tests of push messages and video links against a per-test local backend. The
 * messaging service is built directly and given RemoteMessages. Each posted notification is read
 * from the shadow NotificationManager, and its PendingIntent's saved intent is inspected. Links
 * build DeeplinkActivity with a VIEW intent, wait until it finishes and check which activity it
 * started.
 */
package com.alranor.android

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.alranor.android.notification.AppFirebaseMsgService
import com.alranor.android.ui.deeplink.DeeplinkActivity
import com.alranor.android.ui.login.LoginActivity
import com.alranor.android.ui.main.HomeActivity
import com.alranor.android.ui.preview.PreviewActivity
import com.google.firebase.messaging.RemoteMessage
import events.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PushAndLinkTest {
    @get:Rule val backend = TestBackend()

    /**
     * Tests mask the actual flags with this pair, so other flags on an intent don't affect the
     * checks.
     */
    private val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

    private fun service() = Robolectric.buildService(AppFirebaseMsgService::class.java).create().get()

    /**
     * The activity gets a VIEW intent with the video id as the last path segment, the same form
     * the notification's tap intent carries.
     */
    private fun link(id: String) =
        Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/video/$id"))).setup().get()

    @Test
    fun messageShowsNotificationOpeningItsVideoOrHome() {
        val service = service()
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf("title" to "Ready", "message" to "Your video is done", "creationId" to "req-1")).build())
        // Idling lets the message's posted work run before the bus and notification are read.
        shadowOf(Looper.getMainLooper()).idle()
        // A message with a creationId leaves rfs_processing_count as the value of bus listener 1.
        assertEquals("rfs_processing_count", EventBus.listeners[1]?.value)
        val shown = manager.allNotifications.single()
        assertEquals("default_channel", shown.channelId)
        assertEquals(R.drawable.ic_notification, shown.smallIcon.resId)
        assertEquals("Ready", shadowOf(shown).contentTitle)
        assertEquals("Your video is done", shadowOf(shown).contentText)
        // The tap opens the link activity with a data URI built from the creationId.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(DeeplinkActivity::class.java.name, tap.component?.className)
        assertEquals("https://app.example/video/req-1", tap.dataString)
        assertEquals(newTask, tap.flags and newTask)

        // A message without a creationId leaves one notification shown, as single() checks, and
        // its tap opens home with no data.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf("title" to "Hello", "message" to "News")).build())
        val home = shadowOf(manager.allNotifications.single().contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        assertNull(home.data)
    }

    @Test
    fun newTokenIsKeptAndSentToTheBackendByHome() {
        signedInVideo()
        service().onNewToken("fcm-token-1")
        // The service only stores the token and sets the refresh flag.
        assertEquals("fcm-token-1", prefs.getString("firebase_token"))
        assertTrue(prefs.getBoolean("firebase_token_refresh_required"))
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The backend receives the token only once HomeActivity has started, and that clears the
        // flag.
        waitUntil { !prefs.getBoolean("firebase_token_refresh_required") }
        // The backend keeps the token mapped to the platform sent with it.
        assertEquals("android", backend.server.state().users.values.single().deviceIds["fcm-token-1"])
    }

    @Test
    fun linkOpensThePreviewOfTheUsersVideo() {
        val video = signedInVideo()
        val activity = link(video.id)
        waitUntil { activity.isFinishing }
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, preview.component?.className)
        assertEquals(video.finalVideoUri, preview.getStringExtra("arg_video_url"))
        assertEquals(video.videoCoverUri, preview.getStringExtra("arg_cover_url"))
        assertEquals(video.id, preview.getStringExtra("arg_video_id"))
        // The preview is started in a new, cleared task, as the notification tap is.
        assertEquals(newTask, preview.flags and newTask)
    }

    @Test
    fun linkAsksForLoginWithoutUserAndClosesOnUnknownVideo() {
        // With no data URI in its intent, the link activity is already finishing once setup
        // returns.
        assertTrue(Robolectric.buildActivity(DeeplinkActivity::class.java).setup().get().isFinishing)
        val loggedOut = link("req-1")
        waitUntil { loggedOut.isFinishing }
        // Without a signed-in user the link sends the user to login.
        assertEquals(LoginActivity::class.java.name, shadowOf(loggedOut).nextStartedActivity.component?.className)

        signedInVideo()
        val unknown = link("nope")
        waitUntil { unknown.isFinishing }
        // An unknown video id starts nothing, shows the generic error toast and adds no such video
        // on the backend.
        assertNull(shadowOf(unknown).nextStartedActivity)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(unknown.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
        assertFalse(backend.server.state().users.values.single().videos.any { it.id == "nope" })
    }
}
