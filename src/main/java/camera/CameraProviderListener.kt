package camera

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import com.alranor.android.ui.camera.CameraActivity
import com.google.common.util.concurrent.ListenableFuture

/**
 * Runs when the camera provider is ready: binds the preview (into the view finder) and the video
 * capture of the front camera to the camera screen.
 */
class CameraProviderListener(
    private val kind: Int,
    private val future: ListenableFuture<ProcessCameraProvider>,
    private val activity: CameraActivity,
) : Runnable {
    override fun run() {
        val provider = future.get()
        val preview = Preview.Builder().build().also { it.surfaceProvider = activity.binding.viewFinder.surfaceProvider }
        val recorder = Recorder.Builder().setQualitySelector(QualitySelector.from(Quality.HD)).build()
        val videoCapture = VideoCapture.withOutput(recorder)
        provider.unbindAll()
        provider.bindToLifecycle(activity, CameraSelector.DEFAULT_FRONT_CAMERA, preview, videoCapture)
        activity.preview = preview
        activity.videoCapture = videoCapture
    }
}
