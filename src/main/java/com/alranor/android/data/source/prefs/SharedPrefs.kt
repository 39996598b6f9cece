/*
 * Declares the persistent store for the app's session and cached data: the access token, the
 * logged-in user, cached category, avatar, voice and video style lists, purchase records, and
 * plain typed values under caller-chosen keys.
 */
package com.alranor.android.data.source.prefs

import com.alranor.android.data.models.local.CategoryItem
import com.alranor.android.data.models.local.SubscriptionAck
import com.alranor.android.data.models.local.User
import com.alranor.android.data.models.local.CyraNex
import com.alranor.android.data.models.local.VideoStyle
import com.alranor.android.data.models.local.VoiceItem

interface SharedPrefs {
    fun getAccessToken(): String?
    fun setAccessToken(token: String)
    /**
     * List getters return null when nothing readable is stored, so callers check for null on
     * read; setters take a non-null list.
     */
    fun getTTVCategoryList(): List<CategoryItem>?
    fun setTTVCategoryList(categories: List<CategoryItem>)
    fun getAvatarList(): List<CyraNex>?
    fun setAvatarList(avatars: List<CyraNex>)
    fun getUserAvatarList(): List<CyraNex>?
    fun setUserAvatarList(avatars: List<CyraNex>)
    fun getVoiceList(): List<VoiceItem>?
    fun setVoiceList(voices: List<VoiceItem>)
    fun getNarrationVoiceList(): List<VoiceItem>?
    fun setNarrationList(voices: List<VoiceItem>)
    fun setString(key: String, value: String)
    fun setBoolean(key: String, value: Boolean)
    fun setInt(key: String, value: Int)
    fun setFloat(key: String, value: Float)
    fun setLong(key: String, value: Long)
    /**
     * The typed getters return non-null values, so a missing key cannot be reported as null; what
     * comes back in that case depends on the implementation.
     */
    fun getString(key: String): String
    fun getBoolean(key: String): Boolean
    fun getInt(key: String): Int
    fun getFloat(key: String): Float
    fun getLong(key: String): Long
    fun getLoggedInUser(): User?
    fun setLoggedInUser(user: User)
    /**
     * Subscriptions can be added and removed one by one, whereas one-time purchases are stored
     * only as ids and have no remove call.
     */
    fun addSubscriptionPurchase(subscriptionAck: SubscriptionAck)
    fun removeSubscriptionPurchase(subscriptionAck: SubscriptionAck)
    fun getSubscriptionPurchases(): List<SubscriptionAck>?
    fun addOtpPurchase(purchaseId: String)
    /**
     * The stored order ids, or null when nothing readable is stored.
     */
    fun getOtpPurchases(): List<String>?
    fun getVideoStyleList(): List<VideoStyle>?
    fun setVideoStyleList(styles: List<VideoStyle>)
    fun clear()


}
