/*
 * Declares the suspend operations that load category and video-style lists, generate scripts and
 * images, and download files, each returning a Resource.
 */
package com.alranor.android.data.source.repository

import com.alranor.android.data.models.remote.Category
import com.alranor.android.data.models.remote.GenerateImageRequest
import com.alranor.android.data.models.remote.GenerateImageResponse
import com.alranor.android.data.models.remote.GenerateScriptRequest
import com.alranor.android.data.models.remote.ScriptResponse
import com.alranor.android.data.models.remote.VideoStyle
import com.alranor.android.data.source.network.Resource

import okhttp3.ResponseBody

interface CreatorRepository {
    suspend fun downloadFileFromServer(url: String): Resource<ResponseBody>
    suspend fun generateImage(request: GenerateImageRequest): Resource<GenerateImageResponse>
    /**
     * The payload type is nullable, so a Success result may hold no script.
     */
    suspend fun generateScript(request: GenerateScriptRequest): Resource<ScriptResponse?>
    suspend fun getCategories(): Resource<List<Category>>
    suspend fun getVideoStyles(): Resource<List<VideoStyle>>
}
