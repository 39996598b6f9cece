/*
 * One category's display data, plus a mutable selection flag that starts false.
 */
package com.alranor.android.data.models.local

data class CategoryItem(
    val id: String,
    val name: String,
    val displayName: String,
    val description: String,
    val iconLink: String,
    var isSelected: Boolean = false,
)
