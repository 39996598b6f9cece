/*
 * Checks the inputs, then turns the recorded clip and voice sample into a new avatar on the
 * backend. It reads the clip's metadata and grabs one frame, which it saves at two sizes. It then
 * uploads the video, cover, thumbnail and audio concurrently and sends their URLs with the
 * metadata in one generateAvatar request. The early checks stop with a toast and no status event,
 * the failure paths after them send FAILURE on statusEvent, and success sends SUCCESS and posts to
 * EventBus.
 */
package app.avatar

import events.EventBus
import ui.ToastUtils
import app.editor.uploadCoverCoroutine
import app.editor.uploadThumbCoroutine
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.alranor.android.R
import com.alranor.android.data.models.local.VideoMetaData
import com.alranor.android.data.models.remote.GenerateAvatarRequest
import com.alranor.android.data.source.network.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.generateAvatarCoroutine(name: String, uploader: AvatarUploader, audioPath: String) {
    // These checks run in this order, and each returns right after its toast without sending
    // anything on statusEvent.
    if (name.isEmpty()) {
        ToastUtils.showToast(R.string.youtube_enter_stream_name, uploader.toastMessage)
        return
    }
    if (audioPath.isEmpty()) {
        ToastUtils.showToast(R.string.error_audio_must_be_provided, uploader.toastMessage)
        return
    }
    if (uploader.durationMillis < 3000) {
        ToastUtils.showToast(R.string.error_less_than_three_seconds_video, uploader.toastMessage)
        return
    }
    val originalVideoPath = uploader.videoPath
    if (originalVideoPath == null) {
        ToastUtils.showToast(R.string.termo_avatar_video_error, uploader.toastMessage)
        return
    }

    // Sent only once all four checks pass, before any media work starts.
    uploader.readyEvent.send(GeneratingAvatar)

    // Temporary variable to hold metadata. It will be null if extraction fails.
    var videoMetaData: VideoMetaData? = null
    // This retriever is released right after the try/catch. Because the catch takes every
    // Exception, the release still runs when setDataSource or a number conversion throws.
    val metadataRetriever = MediaMetadataRetriever()

    try {
        // 1. Extract Metadata Safely
        metadataRetriever.setDataSource(uploader.mediaHelper.context, Uri.parse(originalVideoPath))

        // Safely parse values. Use 0 as a default if the string is null.
        val width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
        // Missing metadata keys fall back to 0. Any exception leaves videoMetaData null, and
        // generation still proceeds with it.
        val height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
        val duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        // A non-numeric value makes toInt throw NumberFormatException, which lands in the catch
        // and drops all of the metadata, not just this field.
        val rotation = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toInt() ?: 0

        // Construct the data object.
        videoMetaData = VideoMetaData(
            videoUri = originalVideoPath,
            videoLength = duration,
            width = width,
            height = height,
            cropWidth = width,
            cropHeight = height,
            rotation = rotation
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    metadataRetriever.release()

    // 2. Generate Thumbnail Frames Safely
    val frameRetriever = MediaMetadataRetriever()
    val videoFrames: Pair<String, String>? = try {
        frameRetriever.setDataSource(originalVideoPath)
        // The time is in microseconds, so this asks for the sync frame closest to the 2 second
        // mark. A null frame makes the whole block null, and finally releases the retriever in
        // every case.
        val frame = frameRetriever.getFrameAtTime(2_000_000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        frame?.let {
            // The same bitmap is saved twice, at 720 and at 300. A failed save becomes an empty
            // path rather than null, so the pair still passes the null check below.
            val originalFramePath = uploader.mediaHelper.saveFrame(it, 720) ?: ""
            val thumbFramePath = uploader.mediaHelper.saveFrame(it, 300) ?: ""
            Pair(originalFramePath, thumbFramePath)
        }
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
        null
    } catch (e: RuntimeException) {
        e.printStackTrace()
        null
    } finally {
        frameRetriever.release()
    }

    // A null frame or a retriever error stops here, before any upload starts, with its message.
    if(videoFrames==null) {
        ToastUtils.showToast(R.string.termo_avatar_video_error, uploader.toastMessage)
        uploader.statusEvent.send(AvatarResult.FAILURE)
        return
    }

    // 3. Perform Uploads Concurrently
    val videoUploadJob = async {
        uploader.uploadAndGetDownloadUrl(
            localPath = originalVideoPath, // Use original path
            folder = "video_avatars",
            contentType = "video/mp4",
            extension = "mp4",
            prefix = "video"
        )
    }
    val coverUploadJob = async { uploadCoverCoroutine(uploader, videoFrames.first) }
    val thumbUploadJob = async { uploadThumbCoroutine(uploader, videoFrames.second) }
    val audioUploadJob = async {
        uploader.uploadAndGetDownloadUrl(
            localPath = audioPath,
            folder = "video_avatars",
            contentType = "audio/wav",
            extension = "wav",
            prefix = "voice"
        )
    }

    // 4. Await All Uploads
    val videoUrl = videoUploadJob.await()
    val coverUrl = coverUploadJob.await()
    val thumbUrl = thumbUploadJob.await()
    val audioUrl = audioUploadJob.await()

    // 5. Handle Results and Send Final Request
    if (videoUrl.isNullOrEmpty() || coverUrl.isNullOrEmpty() || thumbUrl.isNullOrEmpty() || audioUrl.isNullOrEmpty()) {
        ToastUtils.showToast(R.string.termo_avatar_video_error, uploader.toastMessage)
        uploader.statusEvent.send(AvatarResult.FAILURE)
    } else {
        if (videoUrl.isEmpty()) {
            uploader.statusEvent.send(AvatarResult.FAILURE)
            uploader.toastMessage.send(R.string.termo_avatar_video_error)
        } else {
            // When metadata extraction failed, the length falls back to 0 and videoMeta is sent as
            // null.
            val videoLength = videoMetaData?.videoLength ?: 0L
            val requestData = GenerateAvatarRequest(
                title = name,
                coverUri = coverUrl,
                thumbUri = thumbUrl,
                videoUri = videoUrl,
                audioUri = audioUrl,
                videoLength = videoLength,
                videoMeta = videoMetaData // Pass the extracted metadata
            )
            val creationResource = uploader.repository.generateAvatar(requestData)
            if (creationResource is Resource.Success) {
                uploader.statusEvent.send(AvatarResult.SUCCESS)
                EventBus.post(0, "rfs_user_avatars")
            } else {
                uploader.statusEvent.send(AvatarResult.FAILURE)
                uploader.toastMessage.send(R.string.termo_avatar_video_error)
            }
        }
    }
}
