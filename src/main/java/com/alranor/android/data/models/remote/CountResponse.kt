/*
 * Holds a single integer count, which is zero unless a value is given.
 */
package com.alranor.android.data.models.remote

data class CountResponse(
    val count: Int = 0
)
