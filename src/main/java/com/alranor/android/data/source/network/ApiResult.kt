/*
 * Wraps the three outcomes of an API call and converts them into Resource, copying message,
 * errorCode and extras from ApiErrorResult when present.
 */
package com.alranor.android.data.source.network

sealed class ApiResult<out T> {
    data class Success<T>(val data: T?) : ApiResult<T>()
    data class ApiError<T>(val code: Int, val error: ApiErrorResult?) : ApiResult<T>()
    data class NetworkError<T>(val exception: Exception) : ApiResult<T>()

    /**
     * A null Success body is cast and passed to transformSuccess as is, so the lambda must cope
     * with null.
     */
    fun <R> toResource(transformSuccess: (T) -> R): Resource<R> = when (this) {
        is Success -> Resource.Success(transformSuccess(data as T))
        is ApiError -> Resource.ApiError(code, this.error?.message, this.error?.errorCode, extras = this.error?.extras)
        is NetworkError -> Resource.NetworkError(exception)
    }
}
