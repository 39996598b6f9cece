package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's named events to Firebase Analytics (also imported as analytics.AnalyticsTracker,
 * app.template.AnalyticsTracker, D7.AnalyticsTracker, and injected as navigation.Navigator and
 * FragmentHost).
 */
class AnalyticsTracker(private val analytics: FirebaseAnalytics) {
    fun logEvent(name: String) = analytics.logEvent(name, null)
    fun track(name: String) = logEvent(name)
}
