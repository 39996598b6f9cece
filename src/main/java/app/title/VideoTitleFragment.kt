/*
 * Fills the sheet's field from the editor's shared title, lets the close icon dismiss the sheet,
 * and gives label taps to ClickHandler.
 */
package app.title

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.AnalyticsTracker
import app.base.BaseFragment
import app.databinding.SearchBinding
import app.editor.TemplateEditorViewModel
import app.script.voice.ClickHandler
import app.script.voice.DismissClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** The editor's title sheet: the title, and save. */
class VideoTitleFragment : BaseFragment<SearchBinding>() {
    /**
     * activityViewModel shares one instance with the activity and its other fragments.
     */
    val viewModel: TemplateEditorViewModel by activityViewModel()
    val analytics: AnalyticsTracker by inject()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SearchBinding =
        SearchBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View) {
        // The title is read once per view creation, and later changes to videoTitle are not
        // observed here.
        binding.search.setText(viewModel.videoTitle.value)
        binding.imageView.setOnClickListener(DismissClickListener(this))
        binding.label.setOnClickListener(ClickHandler(6, binding, this))
    }
}
