/*
 * Acts as a callback that applies a value to the profile screen, with the constructor's action
 * code choosing what the value means. Codes 0 and 1 ignore the value and either set the next
 * account action or show a logout confirmation. Codes 2, 3 and 5 and the default branch show a
 * toast, fill the name and email, show the credit count and set the plan label. Code 4 reacts to
 * an AccountAction by restarting at the splash screen, navigating to the subscription screen or
 * offering web billing.
 */
package app.profile

import android.content.Intent

import androidx.navigation.fragment.NavHostFragment

import app.ui.dialog.ConfirmDialog
import ui.UiHelper
import app.web.openUrl

import com.alranor.android.R
import com.alranor.android.data.models.local.User
import com.alranor.android.ui.profile.ProfileFragment
import com.alranor.android.ui.splash.SplashActivity

/**
 * The action value decides how value is read. Non-null casts throw on a null or mismatched payload;
 * the last branch needs a non-null Boolean.
 */
class ProfileUiHandler(val profileFragment: ProfileFragment, val action: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (action) {
            // A subscriber billed on the web gets web billing; anyone else the subscription
            // screen.
            0 -> with(profileFragment.viewModel) { eventQueue.value = if (creditsLoaded) AccountAction.WEB_BILLING else AccountAction.OPEN_SUBSCRIPTION }
            1 -> with(profileFragment) { analyticsTracker.logEvent("show_logout_dialog"); ConfirmDialog.show(childFragmentManager, R.string.log_out, R.string.confirm_log_out, R.string.dialog_yes, R.string.dialog_no, { viewModel.logout() }) }
            2 -> UiHelper.showToast(profileFragment.requireContext(), value as Int)
            3 -> with(profileFragment.binding) {
                val user = value as User; displayName.setText(user.name); profileEmail.setText(user.email)
            }

            4 -> {
                // A null action, like any value not matched below, falls to the empty else branch.
                val action = value as AccountAction?; with(profileFragment) {
                when (action) {
                    AccountAction.LOGOUT -> requireActivity().run {
                        Intent(this, SplashActivity::class.java).apply {
                            // CLEAR_TASK with NEW_TASK removes every activity in the task before
                            // the splash screen starts, and finish() also ends this one, so back
                            // cannot return to the profile.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(this)
                        }; finish()
                    }

                    AccountAction.OPEN_SUBSCRIPTION -> {
                        analyticsTracker.logEvent("subscribe_profile")
                        (requireActivity().supportFragmentManager.findFragmentById(R.id.profile_nav) as NavHostFragment?)?.let {
                            // Navigation happens only when a NavHostFragment with id profile_nav
                            // exists in the activity; otherwise the safe calls skip it without
                            // error.
                            it.navController?.navigate(
                                R.id.action_profile_to_subscription, null
                            )
                        }
                    }

                    AccountAction.WEB_BILLING -> {
                        analyticsTracker.logEvent("manage_web_billing")
                        requireActivity().run {
                            // The dialog goes on the activity's fragment manager, not the
                            // fragment's child manager, and the browser opens only through the
                            // lambda passed last.
                            ConfirmDialog.show(
                                supportFragmentManager,
                                R.string.manage,
                                R.string.web_billing,
                                R.string.open_browser,
                                R.string.cancel,
                                { openUrl("https://www.vendor.example") }
                            )
                        }
                    }

                    else -> {}
                }
            }
            }
            // The nullable cast accepts null, which the template shows as "null"; 12.5f shows as
            // "12.5".
            5 -> with(profileFragment.binding) { (value as Float?).let { remainingCredits.setText("$it") } }
            else -> with(profileFragment) { binding.planStatus.setText(getText((if (value as Boolean) R.string.good_stuff else R.string.free_for_limited_time))) }
        }
    }

}
