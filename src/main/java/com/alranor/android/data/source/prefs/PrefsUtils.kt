/*
 * Each setter opens its own editor and ends with apply(), so the value is visible in memory at
 * once and written to disk asynchronously. Several setters in a row each schedule their own write.
 */
package com.alranor.android.data.source.prefs

import android.content.SharedPreferences

/**
 * Typed reads and writes on one SharedPreferences file. A missing key reads as null for strings
 * and as false or zero for the other types.
 */
object PrefsUtils {

    /**
     * A value stored under the same key with another type makes the typed getters throw
     * ClassCastException.
     */
    fun getStringSharedPref(sharedPrefs: SharedPreferences, key: String): String? =
        sharedPrefs.getString(key, null)

    fun setStringSharedPref(sharedPrefs: SharedPreferences, key: String, value: String) {
        sharedPrefs.edit().putString(key, value).apply()
    }

    fun getBooleanSharedPref(sharedPrefs: SharedPreferences, key: String): Boolean =
        sharedPrefs.getBoolean(key, false)

    fun setBooleanSharedPref(sharedPrefs: SharedPreferences, key: String, value: Boolean) {
        sharedPrefs.edit().putBoolean(key, value).apply()
    }

    /**
     * A stored zero and a missing key read the same; only contains on the preferences tells them
     * apart.
     */
    fun getFloatSharedPref(sharedPrefs: SharedPreferences, key: String): Float =
        sharedPrefs.getFloat(key, 0f)

    fun setFloatSharedPref(sharedPrefs: SharedPreferences, key: String, value: Float) {
        sharedPrefs.edit().putFloat(key, value).apply()
    }

    fun getIntSharedPref(sharedPrefs: SharedPreferences, key: String): Int =
        sharedPrefs.getInt(key, 0)

    fun setIntSharedPref(sharedPrefs: SharedPreferences, key: String, value: Int) {
        sharedPrefs.edit().putInt(key, value).apply()
    }

    fun getLongSharedPref(sharedPrefs: SharedPreferences, key: String): Long =
        sharedPrefs.getLong(key, 0L)

    fun setLongSharedPref(sharedPrefs: SharedPreferences, key: String, value: Long) {
        sharedPrefs.edit().putLong(key, value).apply()
    }

    /**
     * Removes every key in this preferences file, including keys written without PrefsUtils.
     */
    fun clearSharedPrefs(sharedPrefs: SharedPreferences) {
        sharedPrefs.edit().clear().apply()
    }
}
