/*
 * Implements CreatorRepository by wrapping each RemoteService call in apiCall and turning the
 * outcome into a resource through toResource. Most methods pass the payload through unchanged. The
 * style, voice, avatar, user-avatar and category fetches also write a non-empty result to
 * SharedPrefs, each under its own timestamp key, so every cached list carries the time of its last
 * refresh. uploadFile is the one method that builds its request locally; it needs a
 * FileUploadResponse whose signedUrl it sends the file to.
 */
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
import com.alranor.android.data.source.network.RemoteService
import com.alranor.android.data.source.network.apiCall
import com.alranor.android.data.source.prefs.SharedPrefs

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Takes the network service and preference store from its caller; sharedPrefs is a public
 * property, so other code can read the same cache this class writes.
 */
class CreatorDataRepository(
    private val service: RemoteService,
    val sharedPrefs: SharedPrefs
) : CreatorRepository {

    override suspend fun getFileUploadUrl(fileUploadRequest: FileUploadRequest) =
        apiCall { service.getFileUploadLink(fileUploadRequest) }.toResource { it }

    override suspend fun submitFeedback(request: FeedbackRequest) =
        apiCall { service.submitFeedback(request) }.toResource { it }

    override suspend fun getFileDownloadUrl(fileUploadRequest: FileUploadRequest) =
        apiCall { service.getFileDownloadLink(fileUploadRequest) }.toResource { it }

    override suspend fun generateAudio(audioRequest: GenerateAudioRequest) =
        apiCall { service.generateAudio(audioRequest) }.toResource { it }

    override suspend fun downloadFileFromServer(url: String) = apiCall {
        service.downloadFileWithDynamicUrlSync(url)
    }.toResource { it }

    /**
     * Only ratio, limit and offset come from the caller; the two 1 arguments are fixed for every
     * request.
     */
    override suspend fun getTemplates(ratio: String, limit: Int, offset: Int) =
        apiCall { service.getTemplates(ratio, 1, 1, limit, offset) }.toResource { it }

    override suspend fun getHomeData() =
        apiCall { service.getHomeData(1, 1) }.toResource { it }

    override suspend fun getVideoStyles(ratio: String, limit: Int, offset: Int) =
        apiCall { service.getTTVTemplates(ratio, 1, 1, limit, offset) }.toResource {
            // Cache non-empty results together with the time of the update
            if (it.isNotEmpty()) {
                // Each cached list has a separate update-time key, so refreshing styles here does
                // not change the age recorded for voices, avatars or categories.
                sharedPrefs.setLong("ttv_style_update_time", System.currentTimeMillis())
                sharedPrefs.setVideoStyleList(it)
            }
            it
        }

    override suspend fun generateScript(request: GenerateScriptRequest) =
        apiCall { service.generateScript(request) }.toResource { it }

    override suspend fun updateTitle(request: VideoTitleRequest) =
        apiCall { service.updateVideo(request) }.toResource { it }

    override suspend fun getVoiceList(speechType: String, limit: Int, offset: Int) =
        apiCall { service.getVoiceList(speechType, limit, offset) }.toResource {
            // An empty page leaves both the stored list and its timestamp as they were, so the
            // last non-empty result stays cached.
            if (it.isNotEmpty()) {
                // speechType picks the cache: "google_speech" fills the voice list, "openai" fills
                // the narration list, and any other value, such as "azure", is returned without
                // being cached.
                if (speechType == "google_speech") {
                    sharedPrefs.setLong("user_voice_update_time", System.currentTimeMillis())
                    sharedPrefs.setVoiceList(it)
                } else if (speechType == "openai") {
                    sharedPrefs.setLong("narration_voice_update_time", System.currentTimeMillis())
                    sharedPrefs.setNarrationList(it)
                }
            }
            it
        }


    override suspend fun generateVideo(videoRequest: GenerateVideoRequest) =
        apiCall { service.generateVideo(videoRequest) }.toResource { it }

    override suspend fun generateAvatar(avatarRequest: GenerateAvatarRequest) =
        apiCall { service.generateAvatar(avatarRequest) }.toResource { it }

    override suspend fun generateTTV(ttvRequest: GenerateTTVRequest) =
        apiCall { service.generateTTV(ttvRequest) }.toResource { it }

    override suspend fun getVideoList(limit: Int, offset: Int) =
        apiCall { service.getVideoList(limit, offset) }.toResource { it }

    override suspend fun getVideoById(videoId: String) =
        apiCall { service.getVideo(videoId) }.toResource { it }

    override suspend fun getVideoAvatars(gender: String, type: String, limit: Int, offset: Int) =
        apiCall { service.getVideoAvatars(gender, type, limit, offset) }.toResource {
            // The avatar cache key ignores gender and type, so after a call with one gender and
            // then another, the stored list is the one from the later call.
            if (it.isNotEmpty()) {
                sharedPrefs.setLong("avatar_update_time", System.currentTimeMillis())
                sharedPrefs.setAvatarList(it)
            }
            it
        }

    /**
     * Unlike the other list fetches, this one takes no limit or offset, so one call returns
     * everything the service sends back for the user.
     */
    override suspend fun getUserVideoAvatars() =
        apiCall { service.getUserVideoAvatars() }.toResource {
            if (it.isNotEmpty()) {
                sharedPrefs.setLong("user_avatar_update_time", System.currentTimeMillis())
                sharedPrefs.setUserAvatarList(it)
            }
            it
        }

    override suspend fun deleteVideo(requestId: String) =
        apiCall { service.deleteVideo(requestId) }.toResource { it }

    override suspend fun deleteAvatar(avatarId: String) =
        apiCall { service.deleteAvatar(avatarId) }.toResource { it }

    /**
     * Categories follow the same rule: cached with a timestamp only when the list is non-empty.
     */
    override suspend fun getCategories() = apiCall { service.getCategories() }.toResource {
        if (it.isNotEmpty()) {
            sharedPrefs.setLong("ttv_categories_update_time", System.currentTimeMillis())
            sharedPrefs.setTTVCategoryList(it)
        }
        it
    }

    override suspend fun getProcessingCount() =
        apiCall { service.generateVideosCount() }.toResource { it }

    override suspend fun uploadFile(
        fileUpload: FileUploadRequest, uploadLink: FileUploadResponse
    ) = run {
        // The path comes from the request, and nothing here checks that the file exists before the
        // body is built around it.
        val file = File(fileUpload.absolutePath)
        // When contentType cannot be parsed, toMediaTypeOrNull gives null and the body is sent
        // with no media type of its own.
        val requestBody = file.asRequestBody(fileUpload.contentType.toMediaTypeOrNull())

        apiCall {
            // The upload goes to the signed URL from the earlier response rather than to a fixed
            // service path.
            service.uploadFile(uploadLink.signedUrl, requestBody)
        }.toResource { it }
    }
}
