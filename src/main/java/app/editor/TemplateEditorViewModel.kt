/*
 * Holds the editing state for building a video from a template and an avatar, and turns the user's
 * picks into events for the editor view on eventQueue. The selection methods write the chosen
 * template or avatar into fields and into templateChanges, and when asked they send SetConfig or
 * SetAvatarCover. Loading, deleting and generating run as coroutines in viewModelScope, and each
 * hands this view model to a job function. Locally picked media goes through prepareMediaUri,
 * which copies it, shrinks it and passes it to uploadMediaFile, which returns a signed download
 * URL or null.
 */
package app.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.files.FileUtils
import events.EventChannel
import common.moshi
import app.media.MediaHelper
import com.arthenica.ffmpegkit.FFmpegKit
import com.alranor.android.R
import com.alranor.android.data.models.local.Gender
import com.alranor.android.data.models.local.Ratio
import com.alranor.android.data.models.local.TemplateChanges
import com.alranor.android.data.models.local.TemplateConfig
import com.alranor.android.data.models.local.CyraNex
import com.alranor.android.data.models.local.VideoTemplate
import com.alranor.android.data.models.remote.FileUploadRequest
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.prefs.SharedPrefs
import com.alranor.android.data.source.repository.creator.CreatorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.FileOutputStream
import java.util.UUID

class TemplateEditorViewModel(
    val repository: CreatorRepository,
    val mediaProcessor: MediaHelper,
    val prefs: SharedPrefs
) : BaseViewModel() {
    var avatarOffset = 0
    var templateOffset = 0
    private var currentStep = 0
    var templateConfig: TemplateConfig? = null
    var durationMs: Long = 0
    internal var audioPath: String? = null
    var avatar: CyraNex? = null
    var script: String? = null
    var videoLength:Long = 0
    var template: VideoTemplate? = null
    val templateChanges: TemplateChanges = TemplateChanges()
    var inputMode = 2
    val videoTitle = MutableLiveData<String>()
    val sessionId = UUID.randomUUID().toString()
    val generationStatus = EventChannel<GenerationStatus>()
    val eventQueue = EventChannel<EditorAction>()
    val avatarList = MutableLiveData<List<CyraNex>>()
    var templates: List<VideoTemplate> = emptyList()
    var avatars: List<CyraNex> = emptyList()
    val templateList = MutableLiveData<List<VideoTemplate>>()

    /** The draft's number: "Untitled N" is its title until the user names it. */
    var draftNumber = 0

    fun loadAvatars(refresh: Boolean = false, gender:Gender? = null) = viewModelScope.launch(Dispatchers.Default) { loadAvatarsJob(refresh, this@TemplateEditorViewModel, gender) }

    fun loadTemplates(refresh: Boolean, ratio: Ratio?) = viewModelScope.launch(Dispatchers.Default) { loadTemplatesJob(refresh, this@TemplateEditorViewModel, ratio) }

    /**
     * Filtering is a reload with refresh set to true and the given gender, so a null gender loads
     * without a gender filter.
     */
    fun filterAvatars(gender: Gender?) = loadAvatars(true, gender)

    fun deleteAvatar(avatar: CyraNex) = viewModelScope.launch(Dispatchers.IO) { deleteAvatarJob(this@TemplateEditorViewModel, avatar) }

    /** Sends the video: thumbnail is the canvas as the user sees it. */
    fun generateVideo(thumbnail: Bitmap) = viewModelScope.launch(Dispatchers.IO) { videoGenerateJob(this@TemplateEditorViewModel, thumbnail, this) }

    /** The editor's start: the first page of templates and of avatars, each with a default picked. */
    fun runEditorSession() {
        loadTemplates(true, null)
        loadAvatars(true)
    }

    /** The video's title. */
    fun setVideoName(title: String?) {
        videoTitle.postValue(title)
    }

    fun setAudio(audioPath: String?){
        this.audioPath = audioPath
        // The short-voice warning applies only in inputMode 1 and reads durationMs, so durationMs
        // has to be set before this call. For example, 2500 ms shows the toast, yet the path is
        // still stored and sent.
        if(inputMode == 1 && durationMs < 3000){
            toastMessage.send(R.string.voice_duration_short)
        }
        // A null path clears audioPath but sends no event.
        audioPath?.let {
            this.eventQueue.send(SetAudio(it))
        }
    }

    fun selectAvatar(avatar: CyraNex, sendUpdate:Boolean){
        this.avatar = avatar
        templateChanges.avatarPath = avatar.coverUri
        // With no template nothing is sent, but the cover is already in
        // templateChanges.avatarPath, so a later SetConfig carries it.
        if(sendUpdate && template != null){
            this.eventQueue.send(SetAvatarCover(avatar.coverUri))
        }
    }

    fun selectTemplate(template: VideoTemplate, sendUpdate:Boolean){
        this.template = template
        // A missing or unparsable config leaves templateConfig null. Parse errors are printed and
        // not rethrown.
        templateConfig = template.config?.let { json ->
            val adapter = moshi.adapter(TemplateConfig::class.java)
            try {
                adapter.fromJson(json)
            } catch (e: Exception){
                e.printStackTrace()
                null
            }
        }
        templateChanges.run {
            // A background the user already set is kept across template switches. Only an empty
            // one takes the new template's default.
            if(bgMediaPath.isNullOrEmpty()){
                bgMediaPath = templateConfig?.bg?.bgMediaPath
            }
        }

        if(sendUpdate){
            // If the config did not parse, no SetConfig is sent even when sendUpdate is true.
            this.templateConfig?.let {
                this.eventQueue.send(SetConfig(it, templateChanges))
            }
        }
    }

    suspend fun uploadMediaFile(path: String?, dstPath: String, mimeType: String, extension: String, prefix: String): String? {
        if(path.isNullOrEmpty()) return null
        // For example, prefix "bg" and extension "mp4" give "bg_" followed by a random UUID and
        // ".mp4".
        val fileName = prefix + "_" + UUID.randomUUID() + "." + extension
        val fileUploadRequest = FileUploadRequest(dstPath, fileName, mimeType, path)
        val response = this.repository.getFileUploadUrl(fileUploadRequest)
        // Three calls run in order: get an upload URL, upload, then get a signed download URL. Any
        // result other than Success ends with null.
        if(response is Resource.Success){
            val uploadResponse = this.repository.uploadFile(fileUploadRequest, response.data)
            if(uploadResponse is Resource.Success){
                val downloadResponse = this.repository.getFileDownloadUrl(fileUploadRequest)
                if(downloadResponse is Resource.Success){
                    return downloadResponse.data.signedUrl
                }
            } else {
                return null
            }
        } else {
            return null
        }

        return null
    }

    suspend fun prepareMediaUri(mediaUri: String?) : String? {
        if(mediaUri.isNullOrEmpty()) return null

        val context = mediaProcessor.context
        // Already on https, return
        if(mediaUri.startsWith("https")){
            return mediaUri
        }
        val fileExtension = FileUtils.getExtension(context, Uri.parse(mediaUri))
        // The content is copied into a new file under "images" so the later steps have a file
        // path. Any exception here leads to the toast and a null result.
        val processedPath = try {
            val uniqueId = UUID.randomUUID().toString()
            val newFile = FileUtils.createFile(context, "images",uniqueId, FileUtils.getExtension(context, Uri.parse(mediaUri)))
            if(!newFile.exists()){ newFile.createNewFile() }
            FileOutputStream(newFile).use { newFileOutputStream ->
                context.contentResolver.openInputStream(Uri.parse(mediaUri))?.use { inputStream ->
                    inputStream.copyTo(newFileOutputStream)
                }
            }
            newFile
        } catch (ex: Exception){
            ex.printStackTrace()
            null
        }?.absolutePath
        val mimeType = FileUtils.getMimeType(context, Uri.parse(mediaUri))
        if(processedPath == null){
            toastMessage.send(R.string.error_image_processing)
            return null
        }

        // The MIME type is checked on the original URI, and anything not starting with "video" is
        // handled as an image.
        val mediaType = if(FileUtils.getMimeType(context, Uri.parse(mediaUri)).startsWith("video")) "video" else "image"
        val uploadPath = if(mediaType == "video"){
            var outputPath = mediaProcessor.createOutputPath(5, "mp4")
            if(outputPath?.isNotEmpty() == true){
                // The width cap is 1280, lowered to 720 when the stored rotation is 90 or 270
                // degrees.
                var maxWidth = 1280
                MediaMetadataRetriever().let { metadataRetriever ->
                    metadataRetriever.setDataSource(processedPath)
                    val orientation = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    metadataRetriever.release()
                    orientation?.let {
                        val angle = it.toInt()
                        if(angle == 90 || angle == 270){
                            maxWidth = 720
                        }
                    }
                }
                // The scale filter caps the width at maxWidth without upscaling, and -2 keeps the
                // aspect ratio with an even height. For example, 1920x1080 at a cap of 1280
                // becomes 1280x720, encoded with libx264 at CRF 27.
                val command = "-i ${processedPath} -vf scale=min(${maxWidth}\\,iw):-2 -crf 27 -c:v libx264 -preset veryfast ${outputPath}"
                val session = FFmpegKit.execute(command)
                val returnCode = session.returnCode
                // Fall back to the original file when transcoding did not succeed
                if(returnCode == null || !returnCode.isValueSuccess) outputPath = processedPath
            } else {
                outputPath = processedPath
            }

            outputPath
        } else {
            val bitmap = BitmapFactory.decodeFile(processedPath)
            if (bitmap == null) {
                toastMessage.send(R.string.error_image_processing)
                return null
            }
            // The size is the shorter side, capped by orientation. A landscape 1920x1080 gives
            // min(1080, 1280) = 1080, and a portrait 1080x1920 gives min(1080, 720) = 720.
            val size = if(bitmap.width > bitmap.height) Math.min(bitmap.height, 1280) else Math.min(bitmap.width, 720)
            val outputPath = mediaProcessor.saveFrame(bitmap, size)
            bitmap.recycle()
            // If saveFrame returns null, the unresized copy is uploaded instead.
            outputPath ?: processedPath
        }
        // The extension and MIME type come from the original URI, not from the transcoded or
        // re-saved file.
        val url = uploadMediaFile(path = uploadPath, dstPath = "background", mimeType = mimeType, extension = fileExtension, prefix = "bg")
        // bgType is set from the detected media type even when the upload returned null.
        templateConfig?.bg?.bgType = mediaType
        return url
    }
}
