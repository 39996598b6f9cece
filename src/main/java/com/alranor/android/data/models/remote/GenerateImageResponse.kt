/*
 * Response body carrying a single output string from generation.
 */
package com.alranor.android.data.models.remote

data class GenerateImageResponse(val output: String)
