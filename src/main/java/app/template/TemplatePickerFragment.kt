/*
 * Lets the user pick a video template from a horizontally scrolling list that ratio chips filter.
 * onViewCreated creates the adapter, sets the chip and click listeners, and attaches the list. It
 * then registers the observer on the shared view model's template list before starting the first
 * load, so results arrive through that observer. inflateBinding checks each required view in the
 * layout in turn and builds the binding from the views it keeps. When a view is absent, it names
 * the first missing one.
 */
package app.template

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.base.BaseFragment
import app.common.CheckedStateListener
import app.databinding.FilterListBinding
import app.editor.TemplateEditorViewModel
import app.ui.list.SelectionAdapter
import helpers.observe
import app.analytics.AnalyticsTracker

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.alranor.android.R
import com.alranor.android.data.models.local.Ratio
import com.alranor.android.data.models.local.VideoTemplate

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Shows templates in a horizontal list with ratio chips; the layout must contain every view that
 * inflateBinding checks for.
 */
class TemplatePickerFragment : BaseFragment<FilterListBinding>() {

    /**
     * inject returns a Lazy holder, so the tracker is resolved only when its value is first read.
     */
    val analytics = inject<AnalyticsTracker>()
    /**
     * The view model is scoped to the hosting activity, so this fragment shares one instance and
     * its template list with other fragments of that activity.
     */
    val viewModel by activityViewModel<TemplateEditorViewModel>()
    var selectedRatio: Ratio? = null
    var selectedTemplate: VideoTemplate? = null
    /**
     * This is assigned first thing in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var templateAdapter: SelectionAdapter

    override fun onViewCreated(view: View) {
        templateAdapter = SelectionAdapter(TemplateResultHandler(this, 0))
        binding.chips.setOnCheckedStateChangeListener(CheckedStateListener(this, 2))
        binding.icon.setOnClickListener(SelectClickListener(this, 0))
        binding.text.setOnClickListener(SelectClickListener(this, 1))

        // The list is horizontal and not reversed, so item 0 sits at the start edge.
        binding.list.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.list.adapter = templateAdapter

        // The templateList observer is registered before the first load, so a failure from that load is
        // still delivered.
        observe(viewModel.templateList, viewLifecycleOwner, TemplateResultHandler(this, 1))
        viewModel.loadTemplates(true, null)
    }

    /**
     * The layout is inflated without attaching to container; the fragment framework attaches the
     * returned root itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FilterListBinding {
        val rootView = inflater.inflate(R.layout.filter_list, container, false)
        // Tracks the view being looked up, so a missing one can be reported by name.
        var viewId = R.id.all_ratio10
        // The three ratio chips and the label are only checked for presence; the binding does not
        // keep them.
        if (ViewBindings.findChildViewById<Chip>(rootView, viewId) != null) {
            viewId = R.id.ratio_chip10
            if (ViewBindings.findChildViewById<Chip>(rootView, viewId) != null) {
                viewId = R.id.ratio_chip169
                if (ViewBindings.findChildViewById<Chip>(rootView, viewId) != null) {
                    viewId = R.id.icon
                    val icon = ViewBindings.findChildViewById<ImageView>(rootView, viewId)
                    if (icon != null) {
                        viewId = R.id.error
                        val error = ViewBindings.findChildViewById<TextView>(rootView, viewId)
                        if (error != null) {
                            viewId = R.id.progress
                            val progress = ViewBindings.findChildViewById<ProgressBar>(rootView, viewId)
                            if (progress != null) {
                                viewId = R.id.list
                                val list = ViewBindings.findChildViewById<RecyclerView>(rootView, viewId)
                                if (list != null) {
                                    viewId = R.id.chips
                                    val chips = ViewBindings.findChildViewById<ChipGroup>(rootView, viewId)
                                    if (chips != null) {
                                        viewId = R.id.label
                                        if (ViewBindings.findChildViewById<TextView>(rootView, viewId) != null) {
                                            viewId = R.id.text
                                            // The view with id text is what the binding exposes as
                                            // text.
                                            val text = ViewBindings.findChildViewById<TextView>(rootView, viewId)
                                            if (text != null) {
                                                // Arguments are positional, so this order (icon,
                                                // progress, error, text, root, list, chips) must
                                                // match the FilterListBinding constructor. The root
                                                // must be a ConstraintLayout, or the cast throws
                                                // ClassCastException.
                                                return FilterListBinding(
                                                    icon,
                                                    progress,
                                                    error,
                                                    text,
                                                    rootView as ConstraintLayout,
                                                    list,
                                                    chips
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and viewId still holds that view's id.
        // For example, if every view through progress exists but list does not, viewId is
        // R.id.list and the message names that resource.
        val resourceName = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
