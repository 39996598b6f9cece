/*
 * Lists the two avatar background modes the app tells apart.
 */
package com.alranor.android.data.models.local

enum class AvatarType {
    ALPHA_BG,
    FIXED_BG
}
