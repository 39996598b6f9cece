/*
 * Declares the creator-side server calls as suspend functions that each return a Resource wrapping
 * the result: home data, paged video lists, file transfer, avatar, voice, template and style
 * listings, and generation requests. Paged lists take a limit and an offset. Uploading takes two
 * steps, because uploadFile needs the FileUploadResponse that getFileUploadUrl returns for the
 * same request.
 */
package com.alranor.android.data.source.repository.creator

import com.alranor.android.data.models.local.CategoryItem
import com.alranor.android.data.models.local.CyraNex
import com.alranor.android.data.models.local.VideoItem
import com.alranor.android.data.models.local.VideoStyle
import com.alranor.android.data.models.local.VideoTemplate
import com.alranor.android.data.models.local.VoiceItem
import com.alranor.android.data.models.remote.AudioResponse
import com.alranor.android.data.models.remote.CountResponse
import com.alranor.android.data.models.remote.FeedbackRequest
import com.alranor.android.data.models.remote.FileDownloadResponse
import com.alranor.android.data.models.remote.FileUploadRequest
import com.alranor.android.data.models.remote.FileUploadResponse
import com.alranor.android.data.models.remote.GenerateAudioRequest
import com.alranor.android.data.models.remote.GenerateAvatarRequest
import com.alranor.android.data.models.remote.GenerateScriptRequest
import com.alranor.android.data.models.remote.GenerateTTVRequest
import com.alranor.android.data.models.remote.GenerateVideoRequest
import com.alranor.android.data.models.remote.HomeResponse
import com.alranor.android.data.models.remote.ScriptResponse
import com.alranor.android.data.models.remote.UploadedResponse
import com.alranor.android.data.models.remote.VideoTitleRequest
import com.alranor.android.data.source.network.Resource
import okhttp3.ResponseBody

interface CreatorRepository {

    suspend fun getHomeData(): Resource<HomeResponse>
    suspend fun getVideoList(limit: Int, offset: Int): Resource<List<VideoItem>>
    suspend fun getVideoById(videoId: String): Resource<VideoItem>
    suspend fun updateTitle(request: VideoTitleRequest): Resource<VideoItem>
    suspend fun deleteVideo(requestId: String): Resource<ResponseBody>

    /**
     * Takes a full url rather than a request object, and returns the raw body so the caller reads
     * the bytes itself.
     */
    suspend fun downloadFileFromServer(url: String): Resource<ResponseBody>
    /**
     * getFileDownloadUrl and getFileUploadUrl take the same request type and differ only in the
     * response they return.
     */
    suspend fun getFileDownloadUrl(fileUploadRequest: FileUploadRequest): Resource<FileDownloadResponse>
    suspend fun getFileUploadUrl(fileUploadRequest: FileUploadRequest): Resource<FileUploadResponse>
    /**
     * uploadLink is the FileUploadResponse from getFileUploadUrl, so that call has to come first.
     */
    suspend fun uploadFile(
        fileUpload: FileUploadRequest,
        uploadLink: FileUploadResponse
    ): Resource<UploadedResponse>

    /**
     * Lists the current user's own avatars with no paging, unlike getVideoAvatars below.
     */
    suspend fun getUserVideoAvatars(): Resource<List<CyraNex>>
    /**
     * gender and type are sent as given; limit and offset page the avatar list.
     */
    suspend fun getVideoAvatars(
        gender: String,
        type: String,
        limit: Int,
        offset: Int
    ): Resource<List<CyraNex>>

    suspend fun getProcessingCount(): Resource<CountResponse>
    suspend fun generateAudio(audioRequest: GenerateAudioRequest): Resource<AudioResponse>
    suspend fun generateScript(request: GenerateScriptRequest): Resource<ScriptResponse>
    /**
     * The TTV, video and avatar generate calls return only a raw body, while generateAudio and
     * generateScript return typed responses.
     */
    suspend fun generateTTV(ttvRequest: GenerateTTVRequest): Resource<ResponseBody>
    suspend fun generateVideo(videoRequest: GenerateVideoRequest): Resource<ResponseBody>
    suspend fun generateAvatar(avatarRequest: GenerateAvatarRequest): Resource<ResponseBody>
    suspend fun deleteAvatar(avatarId: String): Resource<ResponseBody>

    /**
     * speechType has a default but comes before limit and offset, so callers who want
     * "google_speech" must pass limit and offset by name.
     */
    suspend fun getVoiceList(speechType: String = "google_speech", limit: Int, offset: Int): Resource<List<VoiceItem>>
    suspend fun getCategories(): Resource<List<CategoryItem>>
    /**
     * ratio is the aspect ratio key, or empty; paging works as in getVideoList.
     */
    suspend fun getTemplates(ratio: String, limit: Int, offset: Int): Resource<List<VideoTemplate>>
    /**
     * Takes the same ratio, limit and offset as getTemplates.
     */
    suspend fun getVideoStyles(ratio: String, limit: Int, offset: Int): Resource<List<VideoStyle>>

    suspend fun submitFeedback(request: FeedbackRequest): Resource<ResponseBody>
}
