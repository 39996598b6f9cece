/*
 * Turns incoming push messages into a system notification and keeps the device's push token in
 * shared preferences. onMessageReceived reads title, message and creationId from the data payload
 * and turns a creationId into a video deep link. It then posts a refresh event and passes the
 * three values to showNotification. showNotification picks the target activity from the link,
 * wraps it in a one-shot PendingIntent, creates the channel on Oreo and later, and posts the
 * notification.
 */
package com.alranor.android.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.collection.ArrayMap
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.alranor.android.R
import com.alranor.android.data.source.prefs.SharedPrefs
import com.alranor.android.ui.deeplink.DeeplinkActivity
import com.alranor.android.ui.main.HomeActivity
import logging.Logger
import org.koin.android.ext.android.inject
import events.EventBus

class AppFirebaseMsgService : FirebaseMessagingService() {

    /**
     * Koin resolves this only when .value is first read, which in this class happens only in
     * onNewToken.
     */
    private val sharedPrefs: Lazy<SharedPrefs> = inject()


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.d("MsgService", "From: ${remoteMessage.from}")

        Logger.d("MsgService", "Message data payload: ${remoteMessage.data}")

        try {

            // The cast throws if the payload map is not an ArrayMap, and that error ends in the
            // catch below with no notification shown; a missing key gives null.
            val title = (remoteMessage.data as ArrayMap<String, String>)["title"]
            val message = (remoteMessage.data as ArrayMap<String, String>)["message"]
            val creationId = (remoteMessage.data as ArrayMap<String, String>)["creationId"]

            // A creationId of "42" gives a link ending in /video/42; a null or empty creationId
            // gives null, so showNotification opens HomeActivity instead.
            val deepLink = if (!creationId.isNullOrEmpty()) {
                "https://app.example/video/$creationId"
            } else {
                null
            }

            // Posted before the notification is built, so a failure in showNotification still
            // refreshes the processing count.
            EventBus.post(1, "rfs_processing_count")

            showNotification(title, message, deepLink)

        } catch (t: Throwable) {
            // The message is only logged and then dropped; nothing retries it.
            Logger.e("MsgService", "onMessageReceived: $t")
        }
    }


    override fun onNewToken(token: String) {
        Logger.d("APPFB", "New token received...updating..")
        // Saves the new token and sets firebase_token_refresh_required to true; nothing in this
        // class clears that flag.
        sharedPrefs.value.setString("firebase_token", token)
        sharedPrefs.value.setBoolean("firebase_token_refresh_required", true)
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    fun showNotification(
        title: String?,
        messageBody: String?,
        deeplink: String?
    ) {
        // A null or empty link opens HomeActivity; any other link opens DeeplinkActivity with the
        // link parsed as its data URI.
        val intent =
            if (deeplink == null || deeplink.isNullOrEmpty()) Intent(this, HomeActivity::class.java)
            else Intent(this, DeeplinkActivity::class.java).apply {
                if (deeplink.isNotEmpty()) {
                    data = Uri.parse(deeplink)
                }
            }
        // CLEAR_TASK together with NEW_TASK starts the chosen activity in a fresh task, dropping
        // any activities already in it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // Every notification from this service uses request code 0; ONE_SHOT lets the intent be
        // sent only once, and IMMUTABLE keeps its contents from being changed by whoever fires it.
        val pendingIntent = PendingIntent.getActivity(
            this, 0 /* Request code */, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder =
            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is also the channel's visible name; creating a channel whose id
            // already exists does not add a second channel.
            val channel =
                NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT)

            notificationManager.createNotificationChannel(channel)
        }

        // Because the id is always 0, each new message replaces the notification already on screen
        // instead of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

}
