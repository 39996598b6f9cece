/*
 * Builds an options sheet inside a dialog. The layout is bound by hand, with every required view
 * checked. When the view is created, two horizontal lists, the done button, the close icon and the
 * subtitles switch are wired up. Five view model streams are observed, and the voice and category
 * loads are started. Each list, stream and the audio player gets its own ScriptVoiceObserver
 * index, from 0 to 7. The view model is taken from the parent fragment, so this sheet and its
 * parent share one VoiceViewModel.
 */
package app.script.voice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.alranor.android.R
import app.audio.AudioPlayer
import app.databinding.SettingsBinding
import app.analytics.AnalyticsTracker
import app.base.BaseFragment
import helpers.observe
import extensions.setOnSafeClickListener
import app.ui.list.MediaAdapter
import app.ui.list.SelectionAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlinx.coroutines.launch

/**
 * Options sheet with two horizontal lists, a text input and a subtitles switch. The lists feed
 * voice and category choices to the Create tab's VoiceViewModel, and the switch sets subtitles on
 * or off.
 */
class OptionsSheetFragment : BaseFragment<SettingsBinding>() {

    var previewIndex = 0
    var lastPreviewUri: String? = null
    /**
     * Both adapters are null until onViewCreated creates them, and each new view gets fresh ones.
     */
    var voiceAdapter: SelectionAdapter? = null
    var categoryAdapter: MediaAdapter? = null

    /**
     * requireParentFragment throws IllegalStateException if this fragment has no parent, so the
     * sheet must be shown as a child fragment.
     */
    val viewModel: VoiceViewModel by viewModel(ownerProducer = { requireParentFragment() })
    val analytics: AnalyticsTracker by inject()
    /**
     * The player is created on first access, and that first access may be the cleanup in
     * onDestroyView. It belongs to the fragment instance rather than to one view.
     */
    val audioPlayer by lazy {
        AudioPlayer(requireContext(), ScriptVoiceObserver(this, 0))
    }

    override fun onDestroyView() {
        // Playback is stopped before the player is released, and both run before the base class
        // tears down the view.
        audioPlayer.stop()
        audioPlayer.release()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The sheet container exists only once the dialog is shown, hence onStart. The safe calls
        // make this a no-op when there is no dialog or container.
        val bottomSheet = dialog
            ?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            // The sheet opens fully expanded rather than at its collapsed peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Observer indices 1 and 2 let the shared observer class tell voice clicks from category
        // clicks.
        voiceAdapter = SelectionAdapter(ScriptVoiceObserver(this, 1))
        categoryAdapter = MediaAdapter(ScriptVoiceObserver(this, 2))
        // Voices go in secondaryList and categories in list, and both scroll horizontally.
        binding.secondaryList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.secondaryList.adapter = voiceAdapter
        binding.list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.list.adapter = categoryAdapter
        binding.done.setOnSafeClickListener {
            // Focus leaves the input before ClickHandler kind 0 reads its text and calls generate.
            binding.input.clearFocus()
            ClickHandler(0, this, binding).onClick(it)
        }
        // The close icon dismisses the sheet without reading the input.
        binding.icon.setOnClickListener { dismiss() }
        // Every switch change goes to the view model at once, with no confirm step.
        binding.toggle.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSubtitlesEnabled(isChecked)
        }
        // The observers fill both lists, the prompt's look, the progress bar and the result.
        observe(viewModel.voices, viewLifecycleOwner, ScriptVoiceObserver(this, 3))
        // Each observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // is added again on the next onViewCreated.
        observe(viewModel.categories, viewLifecycleOwner, ScriptVoiceObserver(this, 4))
        observe(viewModel.videoType, viewLifecycleOwner, ScriptVoiceObserver(this, 5))
        observe(viewModel.progressState, viewLifecycleOwner, ScriptVoiceObserver(this, 6))
        observe(viewModel.resultState, viewLifecycleOwner, ScriptVoiceObserver(this, 7))

        // Both loads run in the view model's scope
        viewModel.viewModelScope.launch { viewModel.loadNarrationVoices() }
        // Both loads run in parallel, and their results arrive through the voices and categories
        // observers above.
        viewModel.viewModelScope.launch { viewModel.loadTtvCategories() }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SettingsBinding {
        // attachToRoot is false, so container only supplies layout params and the caller attaches
        // the view.
        val view = inflater.inflate(R.layout.settings, container, false)
        // Required views are looked up in turn; the first missing one is reported below
        var missingId = R.id.list
        val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list)
        if (list != null) {
            missingId = R.id.icon
            val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.icon)
            if (icon != null) {
                missingId = R.id.done
                val done = ViewBindings.findChildViewById<TextView>(view, R.id.done)
                if (done != null) {
                    missingId = R.id.input
                    val input = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.input)
                    if (input != null) {
                        missingId = R.id.progress
                        val progress = ViewBindings.findChildViewById<LinearProgressIndicator>(view, R.id.progress)
                        if (progress != null) {
                            missingId = R.id.secondary_list
                            val secondaryList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.secondary_list)
                            if (secondaryList != null) {
                                missingId = R.id.secondary_container
                                // This container and the title and subtitle text views below must
                                // exist, but they are not passed into SettingsBinding.
                                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.secondary_container) != null) {
                                    missingId = R.id.input_layout
                                    val inputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.input_layout)
                                    if (inputLayout != null) {
                                        missingId = R.id.toggle
                                        val toggle = ViewBindings.findChildViewById<MaterialSwitch>(view, R.id.toggle)
                                        if (toggle != null) {
                                            missingId = R.id.list_title
                                            if (ViewBindings.findChildViewById<TextView>(view, R.id.list_title) != null) {
                                                missingId = R.id.secondary_list_title
                                                if (ViewBindings.findChildViewById<TextView>(view, R.id.secondary_list_title) != null) {
                                                    missingId = R.id.input_title
                                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.input_title) != null) {
                                                        missingId = R.id.toggle_title
                                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.toggle_title) != null) {
                                                            missingId = R.id.toggle_subtitle
                                                            if (ViewBindings.findChildViewById<TextView>(view, R.id.toggle_subtitle) != null) {
                                                                missingId = R.id.toggle_container
                                                                val toggleContainer = ViewBindings.findChildViewById<LinearLayout>(
                                                                    view,
                                                                    R.id.toggle_container
                                                                )
                                                                if (toggleContainer != null) {
                                                                    // The layout's root must be a ConstraintLayout, or
                                                                    // the cast throws ClassCastException.
                                                                    return SettingsBinding(
                                                                        view as ConstraintLayout,
                                                                        list,
                                                                        icon,
                                                                        done,
                                                                        input,
                                                                        progress,
                                                                        secondaryList,
                                                                        inputLayout,
                                                                        toggle,
                                                                        toggleContainer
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
                        }
                    }
                }
            }
        }
        // missingId still holds the ID of the lookup that failed. For example, if input is absent,
        // the message names input. getResourceName returns the full package:type/name form.
        val resourceName = view.resources.getResourceName(missingId)
        // A layout missing any required view fails here, so the binding is never built with null
        // views.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
