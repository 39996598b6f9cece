/*
 * Stores a rectangle's four integer edges, each defaulting to zero.
 */
package com.alranor.android.data.models.local

data class TemplateBounds(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
) {
}
