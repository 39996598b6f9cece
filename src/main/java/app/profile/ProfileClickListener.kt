/*
 * Routes clicks on profile items by a numeric action code: 0 opens settings, 1 and 2 open the
 * privacy policy and terms pages, and 3 shares the app. Any other code composes a feedback email.
 * Each branch logs an analytics event first and then acts through the fragment's activity.
 */
package app.profile

import android.content.Intent
import android.net.Uri
import android.view.View

import app.share.shareApp
import app.web.openUrl

import com.alranor.android.ui.profile.ProfileFragment
import com.alranor.android.ui.settings.SettingsActivity

class ProfileClickListener(val profileFragment: ProfileFragment, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> with(profileFragment) { analyticsTracker.logEvent("open_settings");requireActivity().run { startActivity(Intent(this, SettingsActivity::class.java)) } }
            1 -> with(profileFragment) { analyticsTracker.logEvent("see_privacy_policy");requireActivity().openUrl("https://www.vendor.example/privacypolicy") }
            2 -> with(profileFragment) { analyticsTracker.logEvent("see_terms");requireActivity().openUrl("https://www.vendor.example/termsofuse") }
            3 -> with(profileFragment) { analyticsTracker.logEvent("share_app");requireActivity().shareApp() }
            else -> with(profileFragment) {
                analyticsTracker.logEvent("feedback_app")
                requireActivity().run {
                    try {
                        // ACTION_SENDTO with a bare mailto: URI targets email apps; the recipient
                        // and subject come from the extras.
                        val emailIntent =
                            Intent(Intent.ACTION_SENDTO)
                        with(emailIntent) {
                            setData(Uri.parse("mailto:"))
                            putExtra(
                                Intent.EXTRA_EMAIL,
                                arrayOf("hello@vendor.example")
                            )
                            putExtra(Intent.EXTRA_SUBJECT, "App Feedback")
                        }
                        // startActivity throws if no app can handle the intent; the catch only
                        // prints the stack trace, so the click then does nothing visible.
                        startActivity(emailIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
