/*
 * Counts a background as added when either a media path or a colour is set and non-empty.
 */
@file:JvmName("VideoTemplateKt")

package com.alranor.android.data.models.local

val TemplateChanges.isBgAdded get() = !bgMediaPath.isNullOrEmpty() || !bgColor.isNullOrEmpty()
