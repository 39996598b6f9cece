/*
 * Applies one observed value to the home fragment's UI, with the branch chosen by an index fixed
 * at construction. Each branch casts the untyped value to the type it needs, so an instance must
 * only receive values of its branch's type or the cast throws. Branches read and write the
 * fragment's view model, binding, adapter and card map. The video type branch depends on
 * fragment.videoType still holding the previous selection when it runs, and it stores the new
 * selection at the end.
 */
package home.handlers

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alranor.android.R
import com.alranor.android.data.models.local.VideoType
import com.alranor.android.ui.main.home.HomeV2Fragment
import extensions.VideoTypes
import ui.UiHelper
import app.script.voice.OptionsSheetFragment
import state.StyleState
import app.ui.list.VideoStyleItem

class HomeUiObserver(
    private val fragment: HomeV2Fragment,
    private val index: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Any index other than 0 to 5, negatives included, hands the value to UiHelper.showToast
        // as an Int.
        when (index) {
            0 -> {
                val item = value as VideoStyleItem
                val viewModel = fragment.viewModel
                viewModel.selectedStyle = item.style
                // A chosen style makes the next button available
                val state = viewModel.styleState.value
                // If styleState holds null, it stays null and the next button is not shown.
                viewModel.styleState.value = state?.copy(nextVisible = true)
            }

            1 -> {
                fragment.analytics.logEvent("generate_ttv_next")
                val fragmentManager = fragment.childFragmentManager
                // The value is ignored here, and every call builds and shows a new sheet with an
                // empty argument bundle.
                val dialog = OptionsSheetFragment()
                dialog.arguments = Bundle()
                dialog.show(fragmentManager, "ScriptDialogFrag")
            }

            // When the adapter is null, the list is dropped without being shown.
            2 -> fragment.adapter?.submitList(value as List<VideoStyleItem>)

            3 -> {
                // Null, zero or negative counts hide the container, and the footer text is left
                // unchanged.
                val processingCount = value as Int?
                if (processingCount != null && processingCount > 0) {
                    fragment.binding.processingContainer.visibility = View.VISIBLE
                    // For example, a count of 3 is passed as the string "3" to the
                    // current_credits_show format.
                    fragment.binding.tvProcessing.text =
                        fragment.resources.getString(R.string.current_credits_show, processingCount.toString())
                } else {
                    fragment.binding.processingContainer.visibility = View.GONE
                }
            }

            4 -> {
                // When there is no previous type, as on the first call, nothing is reset. When the
                // same type arrives again, its card is reset and then highlighted again, so it
                // stays highlighted.
                val type = value as VideoType
                // Reset previous selection
                fragment.videoType?.let { previous ->
                    val prevCard = fragment.cardsByType?.get(previous)
                    // The previous card's icon gets back its own type color, while its label goes
                    // back to textDefault.
                    val previousColor = fragment.requireContext().getColor(VideoTypes.colorRes(previous))

                    // Set default background
                    prevCard?.setCardBackgroundColor(fragment.requireContext().getColor(R.color.white))
                    // An unselected card gets a white fill and stroke width 4. The selected card
                    // below has no stroke and uses its type color as the fill.
                    prevCard?.strokeWidth = 4

                    // Reset text/icon colors to default
                    (prevCard?.getChildAt(0) as LinearLayout?)?.let { layout ->
                        val icon = layout.getChildAt(0) as ImageView
                        (layout.getChildAt(1) as TextView).setTextColor(
                            fragment.requireContext().getColor(
                                R.color.textDefault
                            )
                        )
                        icon.setColorFilter(
                            previousColor,
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                }

                // Highlight new selection
                val selectedCard = fragment.cardsByType?.get(type)
                val selectedColor =
                    fragment.requireContext().getColor(VideoTypes.colorRes(type))
                selectedCard?.setCardBackgroundColor(selectedColor)
                // A card missing from cardsByType is skipped, but the type is still recorded
                // below.
                selectedCard?.strokeWidth = 0
                // Highlight new text/icon
                (selectedCard?.getChildAt(0) as LinearLayout?)?.let { layout ->
                    val icon = layout.getChildAt(0) as ImageView
                    (layout.getChildAt(1) as TextView).setTextColor(Color.WHITE)
                    icon.setColorFilter(
                        Color.WHITE,
                        PorterDuff.Mode.SRC_IN
                    )
                }

                // This is stored last so the next call can find this card and reset it.
                fragment.videoType = type
            }

            5 -> {
                val state = value as StyleState
                // The two flags are applied independently, so next and progress can both be
                // visible at the same time.
                fragment.binding.next.visibility = if (state.nextVisible) View.VISIBLE else View.GONE
                fragment.binding.progress.visibility = if (state.isLoading) View.VISIBLE else View.GONE
            }

            else -> UiHelper.showToast(fragment.requireActivity(), value as Int)
        }
    }
}
