/*
 * Holds the fields parsed from a failed response's JSON error body, all optional.
 */
package com.alranor.android.data.source.network

data class ApiErrorResult(
    val code: Int? = 0,
    val errorCode: String? = null,
    val message: String? = null,
    val extras: String? = null
)
