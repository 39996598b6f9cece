/*
 * Wraps the single signed URL returned for a file download.
 */
package com.alranor.android.data.models.remote

data class FileDownloadResponse(
    val signedUrl: String,
)
