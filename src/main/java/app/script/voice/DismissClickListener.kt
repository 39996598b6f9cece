/*
 * Closes the given dialog fragment whenever its view is clicked.
 */
package app.script.voice

import android.view.View
import androidx.fragment.app.DialogFragment

/** A sheet's close icon. */
class DismissClickListener(private val fragment: DialogFragment) : View.OnClickListener {
    override fun onClick(view: View?) = fragment.dismiss()
}
