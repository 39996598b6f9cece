package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics

/** Sends the app's named events to Firebase Analytics. */
class AnalyticsTracker(private val analytics: FirebaseAnalytics) {
    fun logEvent(name: String) = analytics.logEvent(name, null)
}
