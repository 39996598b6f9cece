/*
 * Implements CreatorRepository by reading category and video-style lists from JSON stored in
 * Prefs, asking OpenAIManager for script JSON text and parsing it with Moshi, and passing image
 * generation and file downloads to RemoteService through apiCall. Each method wraps its result in
 * a Resource, and the list readers return Success even when parsing fails.
 */
package com.alranor.android.data.source.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import com.alranor.android.data.models.remote.Category
import com.alranor.android.data.models.remote.GenerateImageRequest
import com.alranor.android.data.models.remote.GenerateImageResponse
import com.alranor.android.data.models.remote.GenerateScriptRequest
import com.alranor.android.data.models.remote.ScriptResponse
import com.alranor.android.data.models.remote.VideoStyle
import com.alranor.android.data.source.network.RemoteService
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.network.apiCall

import com.alranor.android.data.source.openai.OpenAIManager

import com.alranor.android.config.Prefs

import com.alranor.android.utils.Adapters
import com.alranor.android.utils.FileManager
import com.alranor.android.utils.MockData

import javax.inject.Inject

import okhttp3.ResponseBody

class CreatorDataRepository @Inject constructor(
    private val service: RemoteService,
    private val openAIManager: OpenAIManager,
    private val fileManager: FileManager,
    private val moshi: Moshi,
    private val mockData: MockData
): CreatorRepository {

    /**
     * Built on first use and then reused by every generateScript call, so the adapter is looked up
     * only once.
     */
    private val scriptAdapter: JsonAdapter<ScriptResponse> by lazy { moshi.adapter(ScriptResponse::class.java) }

    override suspend fun getCategories(): Resource<List<Category>> {
       val json = Prefs.get().getString("categories_list")
       // A thrown exception or a null parse result both become an empty list, so callers get
       // Success with no items instead of an error when the stored JSON does not parse.
       val cat: List<Category> = try {
            Adapters.categories.fromJson(json) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        return Resource.Success(cat)
    }

    override suspend fun getVideoStyles(): Resource<List<VideoStyle>> {
        val json = Prefs.get().getString("video_styles_list")
        // Same fallback as getCategories, but reads the video_styles_list key.
        val cat: List<VideoStyle> = try {
            Adapters.videoStyles.fromJson(json) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        return Resource.Success(cat)
    }

    override suspend fun generateScript(request: GenerateScriptRequest): Resource<ScriptResponse?> {
        return try {
                 val scriptJson = openAIManager.generateScript(request)
                // A null reply from OpenAIManager skips parsing and yields Success(null), while
                // text that Moshi cannot parse throws and is caught below.
                val script = scriptJson?.let { scriptAdapter.fromJson(it) }
                Resource.Success(script)
        } catch (e: Exception) {
            // Parse failures are reported here as NetworkError too.
            Resource.NetworkError(e)
        }
    }

    override suspend fun generateImage(request: GenerateImageRequest): Resource<GenerateImageResponse> {
        return apiCall {
            service.generateImage(request)
        }.toResource { it }
    }

    override suspend fun downloadFileFromServer(url: String): Resource<ResponseBody> {
        return apiCall {
            service.downloadFileWithDynamicUrlSync(url)
        }.toResource { it }
    }
}
