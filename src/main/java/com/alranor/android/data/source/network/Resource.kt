/*
 * Represents a data operation's outcome as a Success holding its value or one of three failures:
 * an ApiError with a numeric code and optional detail strings, or a NetworkError or DbError
 * wrapping an exception.
 */
package com.alranor.android.data.source.network

sealed class Resource<out T> {

    data class Success<out T>(val data: T) : Resource<T>()

    data class ApiError<out T>(
        val code: Int,
        val message: String? = null,
        val errorCode: String? = null,
        val context: String? = null,
        val extras: String? = null,
    ) : Resource<T>()

    data class NetworkError<out T>(val exception: Exception) : Resource<T>()

    data class DbError<out T>(val exception: Exception) : Resource<T>()

    /**
     * Failures are rebuilt rather than cast so that their type parameter becomes R.
     */
    inline fun <R> map(transformSuccess: (T) -> (R)): Resource<R> {
        return when (this) {
            is Success -> Success(transformSuccess(data))
            is ApiError -> ApiError(code, message, errorCode, context, extras)
            is NetworkError -> NetworkError(exception)
            is DbError -> DbError(exception)
        }
    }

    /**
     * Use this only on failures: Success throws because there is no R value to give, and a null
     * extras keeps the ApiError's own.
     */
    fun <R> mapError(extras: String? = null): Resource<R> {
        return when (this) {
            is Success -> throw UnsupportedOperationException()
            is ApiError -> ApiError(code, message, errorCode, context, extras ?: this.extras)
            is NetworkError -> NetworkError(exception)
            is DbError -> DbError(exception)
        }
    }
}
