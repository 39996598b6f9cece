/*
 * Routes the camera screen's events by kind to CameraActivity and its view model, and records
 * through either CameraX or StandInCamera. A capture tap stops whichever recording is running or,
 * given audio permission, starts one. Both ways end in finished, which stores the clip's path and
 * times in the view model and asks it to validate the length. The activity's recording field is
 * the shared state: it is set when a CameraX recording starts and cleared on its Finalize event.
 */
package app.avatar

import android.Manifest
import android.content.pm.PackageManager
import android.os.SystemClock
import androidx.annotation.RequiresPermission
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import app.record.AudioRecordFragment
import camera.StandInCamera
import com.alranor.android.R
import com.alranor.android.ui.camera.CameraActivity
import ui.UiHelper
import java.io.File

/**
 * The camera screen's events. Kind 0 is the capture button (start recording, or stop it); kind 1
 * what the model is ready for (the camera, the voice sheet, the wait while the avatar is made);
 * kind 2 the model's "done" (SUCCESS leaves the screen).
 */
class CameraEventHandler(private val activity: CameraActivity, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val recording = activity.recording
                // A running CameraX recording is checked first, then StandInCamera; without
                // RECORD_AUDIO a tap does nothing.
                if (recording != null) {
                    recording.stop()
                } else if (StandInCamera.isRecording) {
                    // When stop returns a path and length, the clip is handed on just like a
                    // CameraX one.
                    StandInCamera.stop()?.let { (path, length) -> finished(path, length) }
                } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    startRecording()
                }
            }
            1 -> when (value) {
                RecordingStartEvent -> activity.bindCameraProvider()
                RecordingReady -> AudioRecordFragment().show(activity.supportFragmentManager, "AudioRecordFrag")
                GeneratingAvatar -> activity.binding.label.setText(R.string.avatar_generating)
            }
            else -> if (value == AvatarResult.SUCCESS) activity.finish()
        }
    }

    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    private fun startRecording() {
        val viewModel = activity.viewModel
        // Without an output path nothing starts and no state changes.
        val path = viewModel.mediaHelper.createOutputPath(8, "mp4") ?: return
        val executor = ContextCompat.getMainExecutor(activity)
        activity.recordStartTime = SystemClock.elapsedRealtime()
        val capture = activity.videoCapture
        // With no videoCapture bound, StandInCamera records; otherwise the CameraX recording is
        // kept on the activity so that the next tap can stop it.
        if (capture == null) StandInCamera.start(path) else activity.recording = capture.output.prepareRecording(activity, FileOutputOptions.Builder(File(path)).build())
            .withAudioEnabled()
            .start(executor) { event ->
                if (event is VideoRecordEvent.Finalize) {
                    activity.recording = null
                    if (event.hasError()) {
                        // On error the file is removed and the timer and button are reset, but the
                        // view model is not told.
                        File(path).delete()
                        activity.recordingTimer.cancel()
                        activity.binding.cameraCaptureButton.setImageResource(R.drawable.ic_record)
                        UiHelper.showToast(activity, R.string.termo_avatar_video_error)
                    } else {
                        // Nanoseconds become milliseconds: 5_200_000_000 ns gives 5200 ms.
                        finished(path, event.recordingStats.recordedDurationNanos / 1_000_000)
                    }
                }
            }
        viewModel.recordingStarted = true
        activity.recordingTimer.start()
        activity.binding.cameraCaptureButton.setImageResource(R.drawable.ic_stop)
    }

    /** The clip at path, durationMillis long, is recorded: the model checks its length. */
    private fun finished(path: String, durationMillis: Long) {
        val viewModel = activity.viewModel
        activity.recordingTimer.cancel()
        activity.binding.cameraCaptureButton.setImageResource(R.drawable.ic_record)
        viewModel.videoPath = path
        viewModel.durationMillis = durationMillis
        // Wall-clock time since startRecording, passed alongside the recorder's own duration.
        viewModel.elapsedMillis = SystemClock.elapsedRealtime() - activity.recordStartTime
        viewModel.validateRecordingLength()
    }
}
