/*
 * Builds a one-button alert from the two credit amounts in its arguments; OK only closes it.
 */
package app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.alranor.android.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Tells the user that a generation needs more credits than they have. Arguments: args_cur_credits
 * and args_req_credits.
 */
class CreditsDialog : DialogFragment() {
    /**
     * requireArguments throws when no arguments were set, and a missing key reads as 0.0.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val current = requireArguments().getFloat("args_cur_credits")
        val required = requireArguments().getFloat("args_req_credits")
        // The amounts reach the message through Float.toString, so 5 credits show as "5.0".
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.credits_low_title)
            .setMessage(getString(R.string.credits_low_message, current.toString(), required.toString()))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
