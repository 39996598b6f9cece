/*
 * Collects optional background colour, background media and avatar path values, all starting null.
 */
package com.alranor.android.data.models.local

data class TemplateChanges(
    var bgColor: String? = null,
    var bgMediaPath: String? = null,
    var avatarPath: String? = null
)
