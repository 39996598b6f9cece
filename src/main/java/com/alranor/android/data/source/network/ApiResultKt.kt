/*
 * Runs a Retrofit call on the IO dispatcher and turns its outcome into an ApiResult. A thrown
 * exception becomes NetworkError, a successful status becomes Success with a possibly null body,
 * and any other status becomes ApiError with a best-effort parse of the JSON error body.
 */
@file:JvmName("ApiResultKt")

package com.alranor.android.data.source.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

suspend fun <T> apiCall(apiCall: () -> Call<T>): ApiResult<T> {
    // Only the request itself is treated as a network failure
    val response = try {
        // execute() is synchronous, so it blocks an IO thread while the caller suspends.
        withContext(Dispatchers.IO) { apiCall().execute() }
    } catch (e: Exception) {
        e.printStackTrace()
        return ApiResult.NetworkError(e)
    }
    return if (response.isSuccessful) {
        ApiResult.Success(response.body())
    } else {
        ApiResult.ApiError(code = response.code(), error = response.parseApiError())
    }
}

/**
 * Returns null for an absent, empty or malformed body; a missing code, errorCode or message key
 * also throws inside JSONObject.get and lands in the catch, so ApiError may carry no details.
 */
private fun Response<*>.parseApiError(): ApiErrorResult? {
    val errorBody = this.errorBody()?.string()
    return if (errorBody.isNullOrEmpty()) null else try {
        val json = JSONObject(errorBody)
        ApiErrorResult(
            code = json["code"] as Int?,
            errorCode = json["errorCode"] as String?,
            message = json["message"] as String?,
            extras = if (json.has("extras") && json["extras"] is String) json["extras"] as String else null
        )
    } catch (e: Exception) {
        null
    }
}
