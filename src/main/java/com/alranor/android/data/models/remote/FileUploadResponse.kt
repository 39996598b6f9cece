/*
 * Holds the signed URL, path and token returned for a file upload.
 */
package com.alranor.android.data.models.remote

data class FileUploadResponse(
    val signedUrl: String,
    val path: String,
    val token: String,
)
