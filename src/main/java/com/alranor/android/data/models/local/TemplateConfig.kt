/*
 * Bundles a template's version and id with its background, avatar and canvas.
 */
package com.alranor.android.data.models.local

data class TemplateConfig(
    val version: Long,
    val templateId: String,
    val bg: TemplateBg,
    val avatar: TemplateAvatar,
    val canvas: TemplateCanvas,
)
