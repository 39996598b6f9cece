/*
 * Applies values delivered to TemplatePickerFragment. Kind 0 logs an analytics event and records
 * the clicked template. Every other kind renders a list of templates inside a coroutine on the
 * fragment's lifecycleScope, so the UI updates are tied to the fragment's lifecycle.
 */
package app.template

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.list.TemplateClickEvent
import com.alranor.android.data.models.local.VideoTemplate
import kotlinx.coroutines.launch

class TemplateResultHandler(
    private val fragment: TemplatePickerFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // Kind 0 expects a single TemplateClickEvent; other kinds expect a List<VideoTemplate>. Any
        // other type throws ClassCastException.
        when (kind) {
            0 -> {
                fragment.analytics.value.logEvent("select_template")
                // This only stores the choice. It reaches the view model when a
                // SelectClickListener with a non-zero kind is clicked.
                fragment.selectedTemplate = (value as TemplateClickEvent).template
            }
            else -> {
                val templates = value as List<VideoTemplate>
                fragment.lifecycleScope.launch {
                    if (templates.isNotEmpty()) {
                        // indexOfFirst returns -1 when no item is flagged selected, and
                        // coerceAtLeast(0) turns that into 0. A list [a, b*, c] scrolls to
                        // position 1, and a list with nothing selected scrolls to the top.
                        val selectedIndex = templates.indexOfFirst { it.isSelected }.coerceAtLeast(0)
                        fragment.binding.progress.visibility = View.GONE
                        fragment.binding.error.visibility = View.GONE
                        fragment.templateAdapter.submitList(templates)
                        fragment.binding.list.scrollToPosition(selectedIndex)
                    } else {
                        fragment.binding.progress.visibility = View.GONE
                        fragment.binding.error.visibility = View.VISIBLE
                        fragment.templateAdapter.submitList(templates)
                    }
                }
            }
        }
    }

}
