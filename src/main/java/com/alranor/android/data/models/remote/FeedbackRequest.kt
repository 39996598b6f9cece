/*
 * Request body carrying a rating, improvement text and comments for one video id.
 */
package com.alranor.android.data.models.remote

data class FeedbackRequest(
    val videoId: String,
    val rating: Float,
    val improvement: String,
    val comments: String,
)
