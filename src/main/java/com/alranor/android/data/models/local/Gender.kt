/*
 * The two gender values used by the local models.
 */
package com.alranor.android.data.models.local

enum class Gender {
    MALE,
    FEMALE
}
