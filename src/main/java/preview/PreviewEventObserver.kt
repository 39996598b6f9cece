/*
 * Reacts to values from the preview screen's observable sources, with actionId choosing how each
 * value is read. Id 0 treats it as a player state and hides the spinner and cover image once
 * playback is ready. Id 1 shows a text toast, and any id above 2 shows a toast from a string
 * resource. Id 2 handles PreviewEvent values: it toggles the spinner, copies a downloaded file
 * into the shared video collection, or shares a file through a FileProvider chooser. Values are
 * cast without checks, so each instance must observe a source of the matching type.
 */
package preview

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.alranor.android.R
import com.alranor.android.ui.preview.PreviewActivity
import extensions.showToast
import app.audio.PlayerState
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID

class PreviewEventObserver(private val activity: PreviewActivity, private val actionId: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (actionId) {
            0 -> {
                // A non-null cast, so a null or differently typed value throws here; every state
                // other than STATE_READY is ignored.
                val playerEvent = value as PlayerState
                when (playerEvent) {
                    PlayerState.STATE_READY -> {
                        activity.binding.progress.visibility = View.GONE
                        activity.binding.coverImage.visibility = View.GONE
                    }
                    else -> {
                    }
                }
            }
            1 -> {
                val msg = value as String
                activity.showToast(msg)
            }
            2 -> {
                // A nullable cast, so a null event falls into the empty else branch and does
                // nothing.
                val previewEvent = value as PreviewEvent?
                when (previewEvent) {
                    is SaveMedia -> {
                        activity.binding.progress.visibility = View.GONE
                        val filePath = previewEvent.filePath
                        // A random UUID name gives every save its own media item, so saving the
                        // same video twice creates two entries.
                        val displayName: String? = UUID.randomUUID().toString()
                        // Reports the result as a toast.
                        val onResult = PreviewEventObserver(activity, 1)
                        val relativeLocation = Environment.DIRECTORY_MOVIES
                        fun saveMediaToStorage() {
                            // Add a media item that other apps shouldn't see until the item is
                            // fully written to the media store.
                            // Publish a new video.
                            val videoDetails = ContentValues().apply {
                                put(MediaStore.Video.Media.DISPLAY_NAME, displayName)
                                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    // From Android 10 the item goes under Movies/<app name>/, and
                                    // IS_PENDING=1 keeps it hidden until it is set back to 0 after
                                    // the copy.
                                    put(MediaStore.Video.Media.RELATIVE_PATH, "$relativeLocation/${activity.getString(R.string.app_name)}/")
                                    put(MediaStore.Video.Media.IS_PENDING, 1)
                                }
                            }

                            // API 29 and later target the primary external volume; older versions
                            // fall back to the legacy external volume constant.
                            val contentUri = if (Build.VERSION.SDK_INT >= 29) MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) else null
                            val collection = contentUri ?: MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)

                            try {
                                val resolver = activity.contentResolver

                                // Keeps a handle to the new video's URI in case we need to modify it
                                // later.
                                val videoUri: Uri = resolver.insert(collection, videoDetails) ?: return
                                val descriptor = resolver.openFileDescriptor(videoUri, "w")
                                descriptor?.use {
                                    FileOutputStream(it.fileDescriptor).use { out ->
                                        FileInputStream(File(filePath)).use { inputStream ->
                                            val buffer = ByteArray(8192)
                                            while (true) {
                                                val read = inputStream.read(buffer)
                                                // Stops at end of stream (-1) and also on a
                                                // zero-length read.
                                                if (read <= 0) {
                                                    break
                                                }
                                                out.write(buffer, 0, read)
                                            }
                                        }
                                    }
                                }
                                // Clearing first means the update below changes only IS_PENDING
                                // and does not send the name, type or path again.
                                videoDetails.clear()
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    videoDetails.put(MediaStore.Video.Media.IS_PENDING, 0)
                                    resolver.update(videoUri, videoDetails, null, null)
                                }

                                onResult.invoke("Media saved successfully")
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                onResult.invoke("Sorry some error occurred")
                            }
                        }
                        saveMediaToStorage()
                    }
                    is ShareMedia -> {
                        activity.binding.progress.visibility = View.GONE
                        val filePath = previewEvent.filePath
                        try {
                            // Create the intent.
                            val uri = FileProvider.getUriForFile(activity, "com.alranor.android.provider", File(filePath))

                            val builder = activity.let { ShareCompat.IntentBuilder(it) }
                            // The MIME type is set directly on the builder's underlying intent,
                            // which addStream and startChooser then use.
                            builder.getIntent().setType("video/mp4")
                            builder.addStream(uri)
                            builder.setChooserTitle("Shared Videos")
                            builder.startChooser()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            activity.showToast(R.string.something_went_wrong)
                        }
                    }
                    is ShowLoading -> {
                        activity.binding.progress.visibility = View.VISIBLE
                    }
                    is HideLoading -> {
                        activity.binding.progress.visibility = View.GONE
                    }
                    else -> {
                    }
                }
            }
            else -> {
                // Any other id reads the value as a string resource id, so a null or non-Int value
                // throws.
                val messageId = value as Int
                activity.showToast(messageId)
            }
        }
    }

}
