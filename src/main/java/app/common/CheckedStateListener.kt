package app.common

import android.view.View
import app.template.TemplatePickerFragment
import com.alranor.android.R
import com.alranor.android.data.models.local.Ratio
import com.google.android.material.chip.ChipGroup

/**
 * The template sheet's ratio chips: all, 16:9 or 9:16. The list loads again from its first page
 * with the chosen ratio.
 */
class CheckedStateListener(private val fragment: TemplatePickerFragment, private val kind: Int) :
    ChipGroup.OnCheckedStateChangeListener {

    override fun onCheckedChanged(group: ChipGroup, checkedIds: List<Int>) {
        val ratio = when (checkedIds.firstOrNull()) {
            R.id.ratio_chip169 -> Ratio.LANDSCAPE
            R.id.ratio_chip10 -> Ratio.PORTRAIT
            else -> null
        }
        fragment.selectedRatio = ratio
        fragment.binding.progress.visibility = View.VISIBLE
        fragment.viewModel.loadTemplates(true, ratio)
    }
}
