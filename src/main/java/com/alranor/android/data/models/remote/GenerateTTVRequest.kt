/*
 * Carries the request, voice, topic, category and template choices; unless set, enableTitle is
 * false, videoLength is 60000L and source is "android".
 */
package com.alranor.android.data.models.remote

data class GenerateTTVRequest(
    val requestId: String,
    val title: String,
    val voiceId: String,
    val topic: String,
    val category: String,
    val templateId: Int,
    val enableTitle: Boolean = false,
    val videoLength: Long = 60000L,
    val source: String = "android"
)
