/*
 * Describes a file to upload by category, name and content type, with an optional path.
 */
package com.alranor.android.data.models.remote

data class FileUploadRequest(
    val category: String,
    val fileName: String,
    val contentType: String,
    val absolutePath: String = "",
)
