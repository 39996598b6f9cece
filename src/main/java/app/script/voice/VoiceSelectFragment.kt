/*
 * Lets the user pick a narration voice and categories and submit a script for generation.
 * onViewCreated connects the chip group, a horizontal voice list and the generate button to the
 * view model. It then observes four view-model streams through VoiceFragmentLambda cases 2 to 5
 * and starts loading the categories and voices. Preview audio plays through a lazily built
 * AudioPlayer whose state callback is case 0.
 */
package app.script.voice

import app.analytics.AnalyticsTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentVoiceBinding
import app.ui.list.SelectionAdapter
import app.base.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import helpers.observe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.audio.AudioPlayer

class VoiceSelectFragment : BaseFragment<FragmentVoiceBinding>() {

    val viewModel: VoiceViewModel by viewModel()

    val analytics: AnalyticsTracker by inject()

    /**
     * Built on first use, so requireContext() runs only after the fragment is attached.
     */
    val audioPlayer: AudioPlayer by lazy {
        AudioPlayer(requireContext(), VoiceFragmentLambda(this, 0))
    }

    var voiceAdapter: SelectionAdapter? = null

    // chip view id -> category id
    val chipIds = mutableMapOf<Int, String>()

    /**
     * Position and URI of the last previewed voice. Case 1 updates both and compares the URI to
     * decide whether to reload the player.
     */
    var previewPosition = 0
    var previewUri: String? = null

    /* ================= Binding ================= */

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentVoiceBinding {
        return FragmentVoiceBinding.inflate(
            inflater,
            container,
            false,
        )
    }

    /* ================= Lifecycle ================= */

    override fun onViewCreated(view: View) {
        // Checked chip ids are mapped to category ids, and mapNotNull drops any id missing from
        // chipIds.
        binding.chipGroup.setOnCheckedStateChangeListener { _, ids ->
            viewModel.selectCategories(ids.mapNotNull(chipIds::get))
        }

        // Initialize Adapter
        voiceAdapter = SelectionAdapter(VoiceFragmentLambda(this, 1))

        // Setup RecyclerView
        binding.rvVoices.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvVoices.adapter = voiceAdapter

        // UI Actions
        binding.generateButton.setOnClickListener {
            analytics.logEvent("generate_ttv_click")
            // A null script text becomes an empty string, so generate always receives a non-null
            // string.
            viewModel.generate(
                binding.etScript.text?.toString().orEmpty()
            )
        }

        // Observations
        observe(viewModel.voices, viewLifecycleOwner, VoiceFragmentLambda(this, 2))
        observe(viewModel.categories, viewLifecycleOwner, VoiceFragmentLambda(this, 3))
        observe(viewModel.resultState, viewLifecycleOwner, VoiceFragmentLambda(this, 4))
        observe(viewModel.toastMessage, viewLifecycleOwner, VoiceFragmentLambda(this, 5))
        // Initialize Data Flow
        viewModel.viewModelScope.launch(Dispatchers.Main) { viewModel.loadTtvCategories() }
        viewModel.viewModelScope.launch(Dispatchers.Main) { viewModel.loadNarrationVoices() }
    }

    override fun onDestroyView() {
        // Pausing and stopping before super.onDestroyView ends preview playback along with the
        // view. Reading audioPlayer here builds the player if no preview was ever played.
        audioPlayer.pause()
        audioPlayer.stop()
        super.onDestroyView()
    }
}
