package app.share

import android.app.Activity
import android.content.Intent

/** Offers the app's store link to the apps that share text (the system's share sheet). */
fun Activity.shareApp() {
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
    startActivity(Intent.createChooser(send, null))
}
