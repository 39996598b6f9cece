/*
 * Declares the backend API as a Retrofit interface for sign-in and profile, video creation and
 * listing, avatars, voices, templates, credits, file transfer and billing. Each method only builds
 * a Call, and nothing is sent until the caller executes it, as apiCall in this package does before
 * wrapping the result in ApiResult. Annotated paths resolve against the Retrofit base URL, while
 * @Url methods take a full address instead.
 */
package com.alranor.android.data.source.network

import com.alranor.android.data.models.local.CategoryItem
import com.alranor.android.data.models.local.SubscriptionAck
import com.alranor.android.data.models.local.User
import com.alranor.android.data.models.local.CyraNex
import com.alranor.android.data.models.local.VideoItem
import com.alranor.android.data.models.local.VideoStyle
import com.alranor.android.data.models.local.VideoTemplate
import com.alranor.android.data.models.local.VoiceItem
import com.alranor.android.data.models.remote.AudioResponse
import com.alranor.android.data.models.remote.CountResponse
import com.alranor.android.data.models.remote.CreditsResponse
import com.alranor.android.data.models.remote.DeviceIdUpdateRequest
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
import com.alranor.android.data.models.remote.LoginResponse
import com.alranor.android.data.models.remote.ProductAckRequest
import com.alranor.android.data.models.remote.ScriptResponse
import com.alranor.android.data.models.remote.SignInRequest
import com.alranor.android.data.models.remote.UploadedResponse
import com.alranor.android.data.models.remote.VideoTitleRequest
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface RemoteService {
    @POST("api/v1/users/signin")
    fun signIn(@HeaderMap headers: Map<String, String>, @Body request: SignInRequest): Call<LoginResponse>

    @PUT("api/v1/users/update/deviceId")
    fun updateDeviceId(@Body deviceIdUpdateRequest: DeviceIdUpdateRequest): Call<ResponseBody>

    @DELETE("api/v1/users/profile")
    fun deleteUser(): Call<ResponseBody>

    @GET("api/v1/users/profile")
    fun getUserProfile(@Query("userId") userId: Long): Call<User>

    @GET("api/v1/text_creation/categories")
    fun getCategories(): Call<List<CategoryItem>>

    /**
     * Query values are appended to the path, so limit 20 with offset 40 requests
     * api/v1/creation/videos?limit=20&offset=40.
     */
    @GET("api/v1/creation/videos")
    fun getVideoList(@Query("limit") limit: Int, @Query("offset") offset: Int): Call<List<VideoItem>>

    /**
     * getVideo, deleteVideo and updateVideo share one path and differ only by HTTP method; the
     * lookup keys on videoId while the delete keys on requestId.
     */
    @GET("api/v1/creation/video")
    fun getVideo(@Query("videoId") videoId: String): Call<VideoItem>

    @DELETE("api/v1/creation/video")
    fun deleteVideo(@Query("requestId") requestId: String): Call<ResponseBody>

    @PUT("api/v1/creation/video")
    fun updateVideo(@Body request: VideoTitleRequest): Call<VideoItem>

    @Streaming
    @GET
    fun getFile(@Url url: String): Call<ResponseBody>

    /**
     * The creation requests return a raw ResponseBody, so callers parse any result themselves.
     */
    @POST("api/v1/text_creation/create_with_text")
    fun generateTTV(@Body videoRequest: GenerateTTVRequest): Call<ResponseBody>

    @POST("api/v1/creation/create_with_audio")
    fun generateVideo(@Body videoRequest: GenerateVideoRequest): Call<ResponseBody>

    @POST("api/v1/creation/create_avatar")
    fun generateAvatar(@Body avatarRequest: GenerateAvatarRequest): Call<ResponseBody>

    @POST("api/v1/creation/tts")
    fun generateAudio(@Body audioRequest: GenerateAudioRequest): Call<AudioResponse>

    @GET("api/v1/creation/avatars")
    fun getVideoAvatars(
        @Query("gender") gender: String,
        @Query("type") type: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Call<List<CyraNex>>

    @DELETE("api/v1/creation/user_avatar")
    fun deleteAvatar(@Query("avatarId") avatarId: String): Call<ResponseBody>

    @GET("api/v1/creation/user_avatars")
    fun getUserVideoAvatars(): Call<List<CyraNex>>

    @GET("api/v1/creation/credits")
    fun getCredits(): Call<CreditsResponse>

    @POST("api/v1/creation/feedback")
    fun submitFeedback(@Body request: FeedbackRequest): Call<ResponseBody>

    @POST("api/v1/creation/generate_script")
    fun generateScript(@Body request: GenerateScriptRequest): Call<ScriptResponse>

    @POST("api/v1/file/download_link")
    fun getFileDownloadLink(@Body fileUploadRequest: FileUploadRequest): Call<FileDownloadResponse>

    @POST("api/v1/file/upload_link")
    fun getFileUploadLink(@Body fileUploadRequest: FileUploadRequest): Call<FileUploadResponse>

    /**
     * The file goes out as a PUT of the given RequestBody to the full URL the caller passes, not
     * to the API base URL.
     */
    @PUT
    fun uploadFile(@Url url: String, @Body fileRequest: RequestBody): Call<UploadedResponse>

    @GET
    fun downloadFileWithDynamicUrlSync(@Url fileUrl: String): Call<ResponseBody>

    /**
     * Both version bounds are required query parameters, sent on every call as templateVersionMin
     * and templateVersionMax.
     */
    @GET("api/v1/templates/home")
    fun getHomeData(
        @Query("templateVersionMin") versionMin: Int,
        @Query("templateVersionMax") versionMax: Int,
    ): Call<HomeResponse>

    @GET("api/v1/text_creation/processing")
    fun generateVideosCount(): Call<CountResponse>

    @GET("api/v1/templates/voices")
    fun getVoiceList(
        @Query("speechType") type: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Call<List<VoiceItem>>

    /**
     * The map is sent as the whole request body, so the fields updated are whatever keys the
     * caller puts in it.
     */
    @PUT("api/v1/users/update/profile")
    fun updateUserProfile(@Body map: Map<String, String>): Call<User>

    @GET("api/v1/templates/video_templates")
    fun getTemplates(
        @Query("aspectRatio") ratio: String,
        @Query("templateVersionMin") versionMin: Int,
        @Query("templateVersionMax") versionMax: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Call<List<VideoTemplate>>

    /**
     * Takes the same query set as getTemplates but uses a different path and element type.
     */
    @GET("api/v1/templates/ttv_templates")
    fun getTTVTemplates(
        @Query("aspectRatio") ratio: String,
        @Query("templateVersionMin") versionMin: Int,
        @Query("templateVersionMax") versionMax: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Call<List<VideoStyle>>

    /**
     * registerSubs and registerOtp post the same ProductAckRequest; only the subscription endpoint
     * returns a typed SubscriptionAck, the other a raw body.
     */
    @POST("api/v1/billing/subscription")
    fun registerSubs(@Body productAckRequest: ProductAckRequest): Call<SubscriptionAck>

    @POST("api/v1/billing/otp")
    fun registerOtp(@Body productAckRequest: ProductAckRequest): Call<ResponseBody>
}
