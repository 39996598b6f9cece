/*
 * Downloads the video at videoUrl on the IO dispatcher and posts PreviewEvent values: ShowLoading
 * first, then SaveMedia or ShareMedia with the local file path, or HideLoading plus an error toast
 * when no file is available. Download and share use the same cached file, so whichever action runs
 * second skips the network. Both actions do nothing until videoUrl is set.
 */
package preview

import com.alranor.android.R
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.repository.creator.CreatorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.media.MediaHelper
import app.files.FileUtils
import java.io.FileOutputStream
import java.io.IOException

class PreviewViewModel(val repository: CreatorRepository, private val storage: MediaHelper) : BaseViewModel() {

    var videoUrl: String? = null
    var videoId: String? = null
    /**
     * Set only by downloadVideo; once it holds a path, every later download or share reuses that
     * file.
     */
    private var downloadedPath: String? = null

    val events = MutableLiveData<PreviewEvent?>()

    fun downloadAction() {
        viewModelScope.launch(Dispatchers.IO) {
            val url = videoUrl ?: return@launch
            // postValue is needed because this coroutine runs off the main thread.
            events.postValue(ShowLoading)
            // A failed download becomes "", which hides the spinner and shows its message instead
            // of emitting a media event.
            val path = downloadVideo(url) ?: ""
            if (path.length > 0) {
                events.postValue(SaveMedia(path))
            } else {
                toastMessage.postValue(R.string.something_went_wrong)
                events.postValue(HideLoading)
            }
        }
    }

    fun shareAction() {
        viewModelScope.launch(Dispatchers.IO) {
            val url = videoUrl ?: return@launch
            // Like downloadAction, but the file ends up in a ShareMedia event.
            events.postValue(ShowLoading)
            val path = downloadVideo(url) ?: ""
            if (path.length > 0) {
                events.postValue(ShareMedia(path))
            } else {
                toastMessage.postValue(R.string.something_went_wrong)
                events.postValue(HideLoading)
            }
        }
    }

    // Reuses the already downloaded file, otherwise downloads and stores the video.
    private suspend fun downloadVideo(url: String): String? {
        var path: String? = null
        if (downloadedPath.isNullOrEmpty()) {
            val result = repository.downloadFileFromServer(url)
            if (result is Resource.Success) {
                val inputStream = result.data.byteStream()
                var output: FileOutputStream? = null
                try {
                    val file = FileUtils.createTempFile(5, storage.directory, "mp4")
                    output = FileOutputStream(file)
                    val buffer = ByteArray(4096)
                    while (true) {
                        val read = inputStream.read(buffer)
                        if (read == -1) {
                            break
                        }
                        output.write(buffer, 0, read)
                    }
                    // The path is recorded only after the whole stream is copied; an IOException
                    // leaves it null, so the next action tries the download again.
                    path = file.absolutePath
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    output?.close()
                    inputStream.close()
                }
                // A non-success result skips this block, so downloadedPath keeps its old value and
                // the method returns null.
                downloadedPath = path
            }
        }
        return downloadedPath
    }

    /**
     * Delegates to SubmitFeedbackAction, which reads videoId and posts to toastMessage on this
     * view model.
     */
    suspend fun submitFeedback(rating: Float, improvement: String, comments: String) =
        SubmitFeedbackAction(this, rating, improvement, comments).execute()


}
