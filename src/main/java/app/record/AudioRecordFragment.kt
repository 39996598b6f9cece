/*
 * Records a voice sample for the avatar. The record button toggles between startRecording and
 * stopRecording, and a lazily made timer shows the elapsed time and stops the recording when it
 * completes. The upload button hands the binding and this fragment to ClickHandler. audioFile and
 * durationMs hold the latest recording, and the uploader is shared with the activity.
 */
package app.record

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.avatar.AvatarUploader
import app.base.BaseFragment
import app.databinding.AudioInputBinding
import app.files.FileUtils
import app.recorder.AudioRecorder
import app.script.voice.ClickHandler
import app.timer.RecordingTimer
import com.alranor.android.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.io.File

/**
 * The camera avatar's last step: its name and a sample of the user's voice (recorded here), then
 * upload (ClickHandler kind 4), which makes the avatar from the clip and the sample.
 */
class AudioRecordFragment : BaseFragment<AudioInputBinding>() {
    val uploader: AvatarUploader by activityViewModel()
    var audioFile: File? = null
    var durationMs = 0L
    private var recorder: AudioRecorder? = null
    private val timer by lazy {
        // Example: an elapsed time of 75_500 ms gives 75_500 / 60_000 = 1 and 75_500 / 1000 % 60 =
        // 15, shown as 01:15. Minutes are not capped.
        RecordingTimer(onTick = { elapsed ->
            durationMs = elapsed
            binding.timer.text = String.format("%02d:%02d", elapsed / 60_000, elapsed / 1000 % 60)
        }, onComplete = { stopRecording() })
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AudioInputBinding =
        AudioInputBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View) {
        binding.record.setOnClickListener {
            if (recorder == null) startRecording() else stopRecording()
        }
        binding.upload.setOnClickListener(ClickHandler(4, binding, this))
    }

    private fun startRecording() {
        // Each recording gets a new wav file in the cache, which replaces audioFile.
        val file = FileUtils.createTempFile(requireContext(), "wav")
        audioFile = file
        durationMs = 0L
        recorder = AudioRecorder(file.absolutePath).also { it.start() }
        binding.record.setImageResource(R.drawable.ic_stop)
        timer.start()
    }

    fun stopRecording() {
        // Returns at once when nothing is recording, so the timer's completion, the button and
        // onDestroyView can all call it.
        val active = recorder ?: return
        durationMs = timer.elapsed
        timer.cancel()
        active.stop()
        recorder = null
        binding.record.setImageResource(R.drawable.ic_record)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView(), so the recorder is stopped and the icon reset while
        // the view still exists.
        stopRecording()
        super.onDestroyView()
    }
}
