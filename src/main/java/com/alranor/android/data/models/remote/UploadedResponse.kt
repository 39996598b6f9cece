/*
 * Wraps a single Key string field from a response.
 */
package com.alranor.android.data.models.remote

data class UploadedResponse(
    val Key: String,
)
