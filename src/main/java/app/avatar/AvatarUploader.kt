/*
 * Holds the state of an avatar recording and starts avatar creation from it. The recording fields
 * are set from outside and read both here and by generateAvatarCoroutine. createAvatar launches
 * that coroutine on the IO dispatcher, passing this object as its source of state, repository and
 * events. uploadAndGetDownloadUrl is the shared upload used for the video and voice files, and
 * outcomes leave through readyEvent, statusEvent and toastMessage.
 */
package app.avatar

import app.base.BaseViewModel
import androidx.lifecycle.viewModelScope
import events.EventChannel
import app.media.MediaHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import com.alranor.android.R
import com.alranor.android.data.models.remote.FileUploadRequest
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.repository.creator.CreatorRepository
import java.util.UUID

class AvatarUploader(val repository: CreatorRepository, val mediaHelper: MediaHelper) : BaseViewModel() {
    val readyEvent = EventChannel<Any>()
    val statusEvent = EventChannel<AvatarResult>()
    var durationMillis: Long = 0
    var elapsedMillis: Long = 0
    var videoPath: String? = null
    var recordingStarted = false

    /**
     * The three repository calls run strictly in order, since the upload needs the signed URL and
     * the download URL comes only after the upload. Any non-Success step returns null, which
     * callers treat as failure.
     */
    suspend fun uploadAndGetDownloadUrl(
        localPath: String,
        folder: String,
        contentType: String,
        extension: String,
        prefix: String
    ): String? {
        // A random UUID keeps each name unique; for example, prefix video and extension mp4 give
        // video_<uuid>.mp4. The same request object goes to all three calls, so they refer to the
        // same file.
        val fileName = "${prefix}_${UUID.randomUUID()}.$extension"
        val fileUploadRequest = FileUploadRequest(
            category = folder,
            fileName = fileName,
            contentType = contentType,
            absolutePath = localPath
        )

        // Get the signed upload URL from the backend
        val uploadUrlResource = repository.getFileUploadUrl(fileUploadRequest)
        if (uploadUrlResource !is Resource.Success) return null
        val uploadUrlData = uploadUrlResource.data

        // Upload the file to the signed URL
        val uploadResponse = repository.uploadFile(fileUploadRequest, uploadUrlData)
        if (uploadResponse !is Resource.Success) return null

        // Get the download URL for the file
        val downloadResponse = repository.getFileDownloadUrl(fileUploadRequest)
        return if (downloadResponse is Resource.Success)
            downloadResponse.data.signedUrl
        else null
    }

    /** Sends the clip and the voice sample as a new avatar named name (the voice sheet's upload). */
    fun createAvatar(name: String, audioPath: String) =
        viewModelScope.launch(Dispatchers.IO) { generateAvatarCoroutine(name, this@AvatarUploader, audioPath) }

    /** Drops the recorded clip and leaves the camera screen. */
    fun discardRecording() {
        // The delete result is ignored, and clearing the flag afterwards makes a later
        // validateRecordingLength return at once.
        videoPath?.let { File(it).delete() }
        videoPath = null
        recordingStarted = false
        statusEvent.send(AvatarResult.SUCCESS)
    }

    fun validateRecordingLength() {
        if (!recordingStarted) return
        // With elapsedMillis 29999 the error toast is sent, while at 30000 or more RecordingReady
        // goes out instead.
        if (recordingStarted && elapsedMillis < 30000) {
            toastMessage.send(R.string.stream_point_one_error)
        } else {
            readyEvent.send(RecordingReady)
        }
    }
}
