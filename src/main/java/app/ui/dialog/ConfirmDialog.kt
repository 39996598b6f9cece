package app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Asks the user to confirm an action (logout, deleting an avatar, web billing); onPositive runs only
 * on the positive button. A dialog restored after the process was recreated has no action and closes.
 */
class ConfirmDialog : DialogFragment() {
    private var onPositive: (() -> Any?)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        if (onPositive == null) dismissAllowingStateLoss()
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(args.getInt("title"))
            .setMessage(args.getInt("message"))
            .setPositiveButton(args.getInt("positive")) { _, _ -> onPositive?.invoke() }
            .setNegativeButton(args.getInt("negative"), null)
            .create()
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager, @StringRes title: Int, @StringRes message: Int,
            @StringRes positive: Int, @StringRes negative: Int, onPositive: () -> Any?,
        ) {
            ConfirmDialog().apply {
                this.onPositive = onPositive
                arguments = Bundle().apply {
                    putInt("title", title)
                    putInt("message", message)
                    putInt("positive", positive)
                    putInt("negative", negative)
                }
            }.show(fragmentManager, "ConfirmDialog")
        }
    }
}
