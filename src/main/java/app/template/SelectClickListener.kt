/*
 * Handles clicks for TemplatePickerFragment: kind 0 only dismisses it, and any other kind first
 * confirms the current selection.
 */
package app.template

import android.view.View

class SelectClickListener(
    private val fragment: TemplatePickerFragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.dismiss()
            else -> {
                // When nothing is selected, the view model call is skipped, but the dialog still
                // closes.
                fragment.selectedTemplate?.let { fragment.viewModel.selectTemplate(it, true) }
                fragment.dismiss()
            }
        }
    }

}
