/*
 * A fragment shown in a dialog whose bottom sheet is forced open, where the user either picks a
 * voice, language and gender for a script or records from the microphone against a one-minute
 * limit. The chip group switches between the script panel and the recording panel and copies the
 * chosen input mode into the activity-scoped editor view model. That view model also receives the
 * recording length on every timer tick and, after a successful generation, the audio URL and
 * script, after which the sheet dismisses itself. Voices, languages, genders and generation state
 * arrive from CyraNexViewModel as observed LiveData. Recording state lives in isRecording,
 * audioRecorder and recordingTimer, and stopRecording resets them together with the record
 * button's look.
 */
package app.cyranex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alranor.android.R
import app.audio.AudioPlayer
import app.audio.PlayerState
import app.analytics.AnalyticsTracker
import app.base.BaseFragment
import app.databinding.FormBinding
import app.editor.TemplateEditorViewModel
import app.recorder.AudioRecorder
import app.timer.RecordingTimer
import app.ui.list.PreviewPlaybackEvent
import app.ui.list.SelectionAdapter
import app.ui.list.VoiceSelectedEvent
import app.files.FileUtils
import logging.Logger
import ui.UiHelper
import extensions.setOnSafeClickListener
import app.script.voice.ClickHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class CyraNexFragment : BaseFragment<FormBinding>() {
    val viewModel: CyraNexViewModel by viewModel()

    val analytics: AnalyticsTracker by inject()

    /**
     * URL currently loaded into previewPlayer; the adapter callback compares against it so that
     * tapping the same voice again toggles play and pause instead of reloading.
     */
    private var previewUrl: String? = null

    /**
     * True only after the recorder started without error and until stopRecording runs; it decides
     * whether the record button starts or stops.
     */
    private var isRecording = false

    /**
     * The player callback clears the playing marker on the row at previewIndex when playback
     * stops, so the list shows no voice as playing.
     */
    private val previewPlayer: AudioPlayer by lazy {
        AudioPlayer(requireContext()) { state ->
           if (state==PlayerState.STOPPED) voiceAdapter?.stopPlayingAt(previewIndex)
        }
    }

    val editorViewModel: TemplateEditorViewModel by activityViewModel()

    private var audioRecorder: AudioRecorder? = null
    /**
     * Milliseconds left of the one-minute limit, recomputed on each tick and reset to 0 when a
     * recording starts.
     */
    private var remainingMs: Long = 0
    /**
     * Each tick feeds the elapsed time to updateRecordingTimer; on completion the recording is
     * stopped the same way as by a second tap.
     */
    private val recordingTimer: RecordingTimer by lazy {
        RecordingTimer(
            onTick = { elapsed -> updateRecordingTimer(elapsed) },
            onComplete = { stopRecording() }
        )
    }
    /**
     * A fresh temporary wav file is created for each recording start; the recorder writes to its
     * path.
     */
    var audioFile: File? = null
    private var voiceAdapter: SelectionAdapter? = null
    /**
     * Adapter position of the last previewed row, read by the player callback when playback stops.
     */
    private var previewIndex: Int = 0

    /**
     * Starts at 2, the script mode, until the chip listener changes it.
     */
    var inputMode = 2

    /** Display language → language code. */
    val languageCodes: Map<String, String> get() = viewModel.languageCodes


    override fun onDestroyView() {
        // The timer is cancelled first so no tick or completion callback touches the views while
        // the recorder and preview player are being shut down.
        recordingTimer.cancel()
        audioRecorder?.stop()
        previewPlayer.pause()
        previewPlayer.release()
        super.onDestroyView()
    }


    override fun onStart() {
        super.onStart()
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { view ->
            val behavior = BottomSheetBehavior.from(view)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View) {
        with(binding) {

            // Preview events toggle playback of a voice sample and return early; selection events
            // only record the chosen voice.
            voiceAdapter =
                SelectionAdapter { item ->

                    if (item is PreviewPlaybackEvent) {
                        previewIndex = item.position
                        val url = item.voice.previewUri
                        // The player is rebuilt only for a non-empty URL that differs from the
                        // loaded one. Example: tapping voice A loads and plays it; tapping A again
                        // finds the same URL and a playing player, so it pauses.
                        if (!url.isNullOrEmpty() && url != previewUrl) {
                            previewPlayer.release()
                            previewPlayer.prepare(false,false)
                            previewPlayer.load(url)
                            previewUrl = url
                        }

                        if (previewPlayer.isPlaying()) {
                            analytics.logEvent("script_voice_preview_pause")
                            previewPlayer.pause()
                        }
                        else {
                            analytics.logEvent("script_voice_preview_play")
                            previewPlayer.play()
                        }

                        return@SelectionAdapter
                    }
                    if (item is VoiceSelectedEvent) {
                        analytics.logEvent("script_voice_selected")
                        // generateAudio reads this and returns without doing anything while it is
                        // null.
                        viewModel.selectedVoice = item.voice
                    }
                }

            val layoutHorizontal = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            rvVoices.layoutManager = layoutHorizontal
            rvVoices.adapter = voiceAdapter

            icon.setOnClickListener {
                dismiss()
            }

            chips.setOnCheckedStateChangeListener { _, checkedIds ->
                // Show the panel that belongs to the checked chip
                val recordChecked = checkedIds.contains(R.id.chipRecord)
                // 1 uses the recording, 2 the script; the editor uploads a recording itself.
                inputMode = if (recordChecked) 1 else 2
                // Copied to the shared view model so that the editor knows which source to use.
                editorViewModel.inputMode = inputMode
                binding.layoutRecord.visibility = if (recordChecked) View.VISIBLE else View.GONE
                binding.layoutInput.visibility = if (recordChecked) View.GONE else View.VISIBLE
            }

            startRecording.setOnSafeClickListener {
                if (isRecording) {

                    analytics.logEvent("stop_voice_recording")
                    stopRecording()

                }

                else {

                    analytics.logEvent("start_voice_recording")
                    Logger.d("CyraNexFrag", "start recording")
                    // Cleared so that the previous recording's countdown is not carried into the
                    // new one.
                    remainingMs = 0
                    startRecording.background = ContextCompat.getDrawable(requireContext(), R.drawable.roundbtnrec_bg_red)
                    startRecording.setImageResource(R.drawable.mic_off_white)
                    error.setText(getString(R.string.recording_in_progress))
                    // File creation, recorder construction and start all sit inside the catch. On
                    // any failure a toast is shown, stopRecording restores the button, and the
                    // return skips the timer, so isRecording stays false.
                    runCatching {
                        audioFile = FileUtils.createTempFile(requireContext(), "wav")
                        audioRecorder = AudioRecorder(audioFile!!.absolutePath)
                        audioRecorder?.start()
                    }.onFailure {
                        UiHelper.showToast(requireContext(), R.string.microphone_error)
                        stopRecording()
                        return@setOnSafeClickListener
                    }
                    // The timer and the flag are set only once the recorder has started.
                    recordingTimer.start()
                    isRecording = true

                }
            }

            label.setOnClickListener(ClickHandler(7, this@CyraNexFragment, binding))

            // Null or empty lists are ignored, so the list keeps its earlier contents and
            // visibility.
            viewModel.voices.observe(this@CyraNexFragment) { voices ->
                if (!voices.isNullOrEmpty()) {
                    rvVoices.visibility = View.VISIBLE
                    voiceAdapter?.submitList(voices)
                }
            }

            viewModel.languages.observe(this@CyraNexFragment) { langs ->
                if (!langs.isNullOrEmpty()) {
                    // A new adapter and click listener are installed each time the language list
                    // changes.
                    val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, langs)
                    dropdownTwo.setAdapter(adapter)
                    dropdownTwo.setOnItemClickListener { parent, view, position, id ->
                        analytics.logEvent("language_item_selected")
                        runCatching {
                            val langName = parent.getItemAtPosition(position).toString()
                            // The display name is mapped to a code; with no match, language keeps
                            // its previous value and applyLanguage reapplies that value. Any
                            // exception in this block is swallowed by runCatching.
                            val code = languageCodes[langName]
                            if (!code.isNullOrEmpty()) viewModel.language = code
                            viewModel.applyLanguage(viewModel.language)
                        }
                    }
                }
            }

            viewModel.genders.observe(this@CyraNexFragment) { genders ->
                if (!genders.isNullOrEmpty()) {
                    val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, genders)
                    dropdownOne.setAdapter(adapter)
                    dropdownOne.setOnItemClickListener { parent, view, position, id ->
                        analytics.logEvent("gender_item_selected")
                        runCatching {
                            val gender = parent.getItemAtPosition(position).toString()
                            viewModel.selectGender(gender)
                        }
                    }
                }
            }


            // Loading shows the progress bar; success hides it, passes the URL and script to the
            // editor view model, then dismisses; Error hides it and shows a toast.
            viewModel.state.observe(this@CyraNexFragment) { state ->
                when (state) {
                    GenerateAudioStatus.Loading -> {
                        progress.visibility = View.VISIBLE
                    }
                    is GenerateAudioSuccess -> {
                        analytics.logEvent("generate_audio_success")
                        progress.visibility = View.GONE
                        editorViewModel.setAudio(state.url)
                        editorViewModel.script = state.script
                        onAudioGenerated()
                    }
                    GenerateAudioStatus.Error -> {
                        progress.visibility = View.GONE
                        UiHelper.showToast(requireContext(), R.string.error_try_again)
                    }
                }
            }

            // Runs on the IO dispatcher in the view model's scope, so the load is cancelled with
            // the view model, not with this view.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                loadVoices(false, viewModel = viewModel)
            }
        }
    }

    private fun updateRecordingTimer(elapsed: Long) {
        // Shown against the one minute recording limit
        remainingMs = 60_000 - elapsed
        // The shared view model gets the elapsed time, the recording's length.
        editorViewModel.durationMs = elapsed
        // Example: elapsed 15_500 gives remainingMs 44_500, totalSeconds 44, minutes 0 and seconds
        // 44, so the text is "00:44 / 01:00".
        val totalSeconds = remainingMs / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        // The part after the slash is always the fixed one-minute limit.
        binding.hint.setText(String.format("%02d:%02d / %02d:%02d", minutes, seconds, 1L, 0L))
    }

    fun onAudioGenerated() = dismiss()

    /**
     * Called from a second tap, from timer completion and from a failed start. With no recorder
     * the stop call is skipped, while the button reset and timer cancel still run.
     */
    fun stopRecording(){
        Logger.d("CyraNexFrag", "stop recording")
        binding.startRecording.background = ContextCompat.getDrawable(requireContext(), R.drawable.roundbtnrec_bg_blue)
        binding.startRecording.setImageResource(R.drawable.baseline_keyboard_voice_24)
        binding.error.setText(getString(R.string.add_voice_recording))
        audioRecorder?.stop()
        // Dropped so that the next start builds a new recorder for the new file.
        audioRecorder = null
        recordingTimer.cancel()
        isRecording = false
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FormBinding {
        val root =inflater.inflate(R.layout.form, container, false)
        // Each required view is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.chipAvatar
        // The do-while(false) body runs once; any break@bind skips the return and falls through to
        // the throw below, with missingId naming the view being looked up. Example: if chipRecord
        // is absent, missingId is already R.id.chipRecord when the break happens.
        bind@ do {
            if (UiHelper.findChildViewById<Chip>(root, R.id.chipAvatar) == null) break@bind
            missingId = R.id.chipRecord
            if (UiHelper.findChildViewById<Chip>(root, R.id.chipRecord) == null) break@bind
            missingId = R.id.icon
            val icon = UiHelper.findChildViewById<ImageView>(root, R.id.icon) ?: break@bind
            missingId = R.id.form
            // Some views are only checked for presence and are not passed to FormBinding.
            if (UiHelper.findChildViewById<FrameLayout>(root, R.id.form) == null) break@bind
            missingId = R.id.label
            val label = UiHelper.findChildViewById<TextView>(root, R.id.label) ?: break@bind
            missingId = R.id.input
            val input = UiHelper.findChildViewById<TextInputEditText>(root, R.id.input) ?: break@bind
            missingId = R.id.layoutInputOne
            if (UiHelper.findChildViewById<TextInputLayout>(root, R.id.layoutInputOne) == null) break@bind
            missingId = R.id.dropdownOne
            val dropdownOne = UiHelper.findChildViewById<MaterialAutoCompleteTextView>(root, R.id.dropdownOne) ?: break@bind
            missingId = R.id.layoutInputTwo
            if (UiHelper.findChildViewById<TextInputLayout>(root, R.id.layoutInputTwo) == null) break@bind
            missingId = R.id.dropdownTwo
            val dropdownTwo = UiHelper.findChildViewById<MaterialAutoCompleteTextView>(root, R.id.dropdownTwo) ?: break@bind
            missingId = R.id.progress
            val progress = UiHelper.findChildViewById<ProgressBar>(root, R.id.progress) ?: break@bind
            missingId = R.id.layoutRecord
            val layoutRecord = UiHelper.findChildViewById<RelativeLayout>(root, R.id.layoutRecord) ?: break@bind
            missingId = R.id.recordTitle
            if (UiHelper.findChildViewById<TextView>(root, R.id.recordTitle) == null) break@bind
            missingId = R.id.hint
            val hint = UiHelper.findChildViewById<TextView>(root, R.id.hint) ?: break@bind
            missingId = R.id.rvVoices
            val rvVoices = UiHelper.findChildViewById<RecyclerView>(root, R.id.rvVoices) ?: break@bind
            missingId = R.id.layoutInput
            val layoutInput = UiHelper.findChildViewById<LinearLayout>(root, R.id.layoutInput) ?: break@bind
            missingId = R.id.chips
            val chips = UiHelper.findChildViewById<ChipGroup>(root, R.id.chips) ?: break@bind
            missingId = R.id.startRecording
            val startRecording = UiHelper.findChildViewById<ImageView>(root, R.id.startRecording) ?: break@bind
            missingId = R.id.template
            if (UiHelper.findChildViewById<TextInputLayout>(root, R.id.template) == null) break@bind
            missingId = R.id.waves
            if (UiHelper.findChildViewById<TextView>(root, R.id.waves) == null) break@bind
            missingId = R.id.recording
            if (UiHelper.findChildViewById<TextView>(root, R.id.recording) == null) break@bind
            missingId = R.id.avatar
            if (UiHelper.findChildViewById<TextView>(root, R.id.avatar) == null) break@bind
            missingId = R.id.submit
            if (UiHelper.findChildViewById<TextView>(root, R.id.submit) == null) break@bind
            missingId = R.id.error
            val error = UiHelper.findChildViewById<TextView>(root, R.id.error) ?: break@bind
            // The root is cast to ConstraintLayout, so a layout with a different root type throws
            // ClassCastException here.
            return FormBinding(
                root as ConstraintLayout,
                icon,
                label,
                input,
                dropdownOne,
                dropdownTwo,
                progress,
                layoutRecord,
                hint,
                rvVoices,
                layoutInput,
                chips,
                startRecording,
                error,
            )
        } while (false)
        // getResourceName gives the full package:type/entry name, so the message identifies the
        // missing view.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

}
