/*
 * Gives the template canvas an integer size and a changeable colour string.
 */
package com.alranor.android.data.models.local

data class TemplateCanvas(
    var color: String,
    val width: Int,
    val height: Int
)
