package com.alranor.android.data.source.repository.creator

import com.alranor.android.data.models.remote.FeedbackRequest
import com.alranor.android.data.models.remote.FileUploadRequest
import com.alranor.android.data.models.remote.FileUploadResponse
import com.alranor.android.data.models.remote.GenerateAudioRequest
import com.alranor.android.data.models.remote.GenerateAvatarRequest
import com.alranor.android.data.models.remote.GenerateScriptRequest
import com.alranor.android.data.models.remote.GenerateTTVRequest
import com.alranor.android.data.models.remote.GenerateVideoRequest
import com.alranor.android.data.models.remote.VideoTitleRequest

interface CreatorRepository {

    suspend fun getHomeData(): Any
    suspend fun getVideoList(limit: Int, offset: Int): Any
    suspend fun getVideoById(videoId: String): Any
    suspend fun updateTitle(request: VideoTitleRequest): Any
    suspend fun deleteVideo(requestId: String): Any

    suspend fun downloadFileFromServer(url: String): Any
    suspend fun getFileDownloadUrl(fileUploadRequest: FileUploadRequest): Any
    suspend fun getFileUploadUrl(fileUploadRequest: FileUploadRequest): Any
    /**
     * Takes both the original request and a FileUploadResponse, so the upload cannot be built from
     * the request alone.
     */
    suspend fun uploadFile(
        fileUpload: FileUploadRequest,
        resource: FileUploadResponse
    ): Any

    suspend fun getUserVideoAvatars(): Any
    /**
     * gender and type may be null; limit and offset page the avatar list.
     */
    suspend fun getVideoAvatars(
        gender: String?,
        type: String?,
        limit: Int,
        offset: Int
    ): Any

    suspend fun getProcessingCount(): Any
    suspend fun generateAudio(audioRequest: GenerateAudioRequest): Any
    suspend fun generateScript(request: GenerateScriptRequest): Any
    suspend fun generateTTV(ttvRequest: GenerateTTVRequest): Any
    suspend fun generateVideo(videoRequest: GenerateVideoRequest): Any
    suspend fun generateAvatar(avatarRequest: GenerateAvatarRequest): Any
    suspend fun deleteAvatar(avatarId: String): Any

    /**
     * speechType defaults to "google_speech", but limit and offset have no defaults and must
     * always be passed.
     */
    suspend fun getVoiceList(speechType: String = "google_speech", limit: Int, offset: Int): Any
    suspend fun getCategories(): Any
    /**
     * ratio may be null here and in getVideoStyles; paging works as in getVideoList.
     */
    suspend fun getTemplates(ratio: String?, limit: Int, offset: Int): Any
    suspend fun getVideoStyles(ratio: String?, limit: Int, offset: Int): Any

    suspend fun submitFeedback(request: FeedbackRequest): Any
}
