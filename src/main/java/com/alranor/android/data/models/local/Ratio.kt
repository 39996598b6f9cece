/*
 * Two aspect ratios, each paired with a string key such as 16_9.
 */
package com.alranor.android.data.models.local

enum class Ratio(val key: String) {
    LANDSCAPE("16_9"),
    PORTRAIT("9_16")
}
