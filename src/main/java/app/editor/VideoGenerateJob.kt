/*
 * Runs one video generation. It checks the background, credits and inputs, uploads the audio and
 * two frames of the thumbnail, builds a GenerateVideoRequest and reports progress on
 * generationStatus. A failed check stops early with a toast or an InsufficientCredits event and
 * sends no status. After ShowStatus and STARTED, the two image uploads run concurrently in the
 * given scope. The repository result then maps to SUCCESS or FAILURE, or for a low_credit error to
 * FAILURE_SILENT plus InsufficientCredits.
 */
package app.editor

import android.graphics.Bitmap
import com.alranor.android.R
import com.alranor.android.data.models.local.TemplateConfig
import com.alranor.android.data.models.local.isBgAdded
import com.alranor.android.data.models.remote.GenerateVideoRequest
import com.alranor.android.data.source.network.Resource
import common.moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.json.JSONObject
import ui.ToastUtils
import kotlin.math.ceil

suspend fun videoGenerateJob(owner: TemplateEditorViewModel, thumbnail: Bitmap, scope: CoroutineScope) {
    val currentAvailCredits = owner.prefs.getFloat("avail_credits")
    // One credit for every started 30 seconds of video
    val halfMinutes = (owner.videoLength / 1000.0) / 30
    // Example: 45000 gives 1.5, which rounds up to 2 credits, and exactly 30000 gives 1.
    val neededCredits = ceil(halfMinutes)

    // The background check runs before the credit check, so it is the one reported when both fail.
    if (!owner.templateChanges.isBgAdded) {
        ToastUtils.showToast(R.string.error_select_background, owner.toastMessage);return
    }

    if (currentAvailCredits < neededCredits)
        return owner.eventQueue.send(InsufficientCredits(currentAvailCredits, neededCredits.toFloat()))

    if (owner.audioPath.isNullOrEmpty()) {
        ToastUtils.showToast(R.string.error_enter_name, owner.toastMessage);return
    }

    if (owner.videoTitle.value.isNullOrEmpty()) {
        ToastUtils.showToast(R.string.loading_please_wait, owner.toastMessage);return
    }

    if (owner.avatar == null) {
        ToastUtils.showToast(R.string.error_select_avatar, owner.toastMessage);return
    }
    // Reads the checked values into non-null locals for the request.
    val title = owner.videoTitle.value ?: return
    val avatar = owner.avatar ?: return
    owner.eventQueue.send(ShowStatus)
    owner.generationStatus.send(GenerationStatus.STARTED)

    // Input mode 1 is a recorded file, uploaded here; mode 2 is the speech the server made.
    val uploadedAudio = when (owner.inputMode) {
        // Mode 1 sends the path returned by uploadMediaFile, which may be null or empty.
        1 -> owner.uploadMediaFile(
            owner.audioPath ?: return, "audios", "audio/*", "wav", "audio"
        )
        else -> {
            // The length sent in the request then comes from the avatar video, not the videoLength
            // the credits were computed from.
            owner.videoLength = avatar.videoLength
            owner.audioPath
        }
    }

    val bgUri = owner.prepareMediaUri(owner.templateChanges.bgMediaPath)
    // templateConfig is changed in place so the canvas and background colors follow bgColor,
    // falling back to #cdcdcd. A null config or a failed serialization leaves templateJson null.
    val templateConfigJson = run {
        owner.templateConfig?.apply {
            val defaultColor = "#cdcdcd"
            canvas?.color = owner.templateChanges.bgColor ?: defaultColor
            bg?.bgColor = owner.templateChanges.bgColor ?: defaultColor
        }?.let {
            val adapter = moshi.adapter(TemplateConfig::class.java)
            try {
                adapter.toJson(it)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
    // Both uploads start before either is awaited, so they run concurrently. The source bitmap is
    // recycled once its two frames are saved and must not be used afterwards.
    val thumbAndCover = owner.mediaProcessor.let {
        val compressed = it.saveFrame(thumbnail, 720)
        val thumbnailComp = it.saveFrame(thumbnail, 300)
        thumbnail.recycle()
        val uploadThumb = scope.async {
            uploadThumbCoroutine(
                owner, thumbnailComp
            )
        }
        val uploadCover = scope.async {
            uploadCoverCoroutine(
                owner, compressed
            )
        }
        uploadThumb.await() to uploadCover.await()
    }
    val thumbnailUri = thumbAndCover.first
    val coverUri = thumbAndCover.second

    // The audio result is checked only after the image uploads finish; on failure this sends
    // FAILURE and puts the toast straight on the channel.
    if (uploadedAudio.isNullOrEmpty()) {
        owner.generationStatus.send(GenerationStatus.FAILURE)
        owner.toastMessage.send(R.string.something_went_wrong);return
    }

    // A missing thumbnail or cover upload falls back to the template's coverUri, or to an empty
    // string when there is no template.
    val request = GenerateVideoRequest(
        requestId = owner.sessionId,
        title = title,
        videoThumbPath = thumbnailUri ?: owner.template?.coverUri.orEmpty(),
        videoCoverPath = coverUri ?: owner.template?.coverUri.orEmpty(),
        audioPath = uploadedAudio, videoPath = avatar.videoUri,
        maskPath = avatar.alphaUri, videoLength = owner.videoLength, script = owner.script,
        avatarId = avatar.id, templateJson = templateConfigJson,
        bgPath = bgUri
    )

    // UPLOADED is sent before the server call, so it does not mean that generation succeeded.
    owner.generationStatus.send(GenerationStatus.UPLOADED)

    when (val result = owner.repository.generateVideo(request)) {
        is Resource.Success -> {
            // The postfix ++ stores the value of draftNumber from before the increment.
            owner.prefs.setInt("video_draft_count", owner.draftNumber++)
            owner.generationStatus.send(GenerationStatus.SUCCESS)
        }

        is Resource.ApiError -> {
            if (result.errorCode == "low_credit") {
                // The counts default to the local values, and numbers in the extras JSON replace
                // them, e.g. {"credits":1,"creditsToProcess":3} gives InsufficientCredits(1.0,
                // 3.0).
                var curCredits = currentAvailCredits
                var reqCredits = neededCredits.toFloat()

                result.extras?.let {
                    try {
                        val json = JSONObject(it)
                        // JSONObject's get throws on a missing key, so without credits the
                        // creditsToProcess value is not read either; non-numeric values keep the
                        // defaults.
                        curCredits = (json["credits"] as? Number)?.toFloat() ?: curCredits
                        reqCredits = (json["creditsToProcess"] as? Number)?.toFloat() ?: reqCredits
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                owner.eventQueue.send(InsufficientCredits(curCredits, reqCredits))
                owner.generationStatus.send(GenerationStatus.FAILURE_SILENT)
            } else {
                owner.generationStatus.send(GenerationStatus.FAILURE)
            }
        }

        else -> {
            owner.generationStatus.send(GenerationStatus.FAILURE)
        }
    }

}
