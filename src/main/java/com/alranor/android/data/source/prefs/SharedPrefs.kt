package com.alranor.android.data.source.prefs

import com.alranor.android.data.models.local.CategoryItem
import com.alranor.android.data.models.local.SubscriptionAck
import com.alranor.android.data.models.local.User
import com.alranor.android.data.models.local.CyraNex
import com.alranor.android.data.models.local.VideoStyle
import com.alranor.android.data.models.local.VoiceItem

interface SharedPrefs {
    fun getAccessToken(): String?
    fun setAccessToken(token: String?)
    /**
     * List getters return a non-null list while setters accept null, so callers need no null check
     * on read.
     */
    fun getTTVCategoryList(): MutableList<CategoryItem>
    fun setTTVCategoryList(categories: MutableList<CategoryItem>?)
    fun getAvatarList(): MutableList<CyraNex>
    fun setAvatarList(avatars: MutableList<CyraNex>?)
    fun getUserAvatarList(): MutableList<CyraNex>
    fun setUserAvatarList(avatars: MutableList<CyraNex>?)
    fun getVoiceList(): MutableList<VoiceItem>
    fun setVoiceList(avatars: MutableList<VoiceItem>?)
    fun getNarrationVoiceList(): MutableList<VoiceItem>
    fun setNarrationList(avatars: MutableList<VoiceItem>?)
    fun setString(key: String?, value: String?)
    fun setBoolean(key: String?, value: Boolean)
    fun setInt(key: String?, value: Int)
    fun setFloat(key: String?, value: Float)
    fun setLong(key: String?, value: Long)
    /**
     * Primitive getters cannot return null, so the return value alone cannot tell an unset key
     * from a stored one.
     */
    fun getString(key: String?): String?
    fun getBoolean(key: String?): Boolean
    fun getInt(key: String?): Int
    fun getFloat(key: String?): Float
    fun getLong(key: String?): Long
    fun getLoggedInUser(): User?
    fun setLoggedInUser(user: User?)
    /**
     * Purchases are added and removed one at a time, each by its SubscriptionAck.
     */
    fun addSubscriptionPurchase(subscriptionAck: SubscriptionAck)
    fun removeSubscriptionPurchase(subscriptionAck: SubscriptionAck)
    fun getSubscriptionPurchases(): MutableList<SubscriptionAck>
    fun addOtpPurchase(purchaseId: String?)
    /**
     * Elements may be null, matching addOtpPurchase, which accepts a null id.
     */
    fun getOtpPurchases(): MutableList<String?>
    fun getVideoStyleList(): MutableList<VideoStyle?>
    fun setVideoStyleList(categories: MutableList<VideoStyle?>?)
    fun clear()


}
