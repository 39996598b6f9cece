/*
 * Stores the signed-in user, access token, cached catalogue lists and purchase records in one
 * private SharedPreferences file, with the raw reads and writes done by PrefsUtils. Structured
 * values are kept as JSON text made by Moshi adapters owned by the instance. Each list getter
 * parses that text back and returns null when the key is missing or the text will not parse.
 * Purchase records are changed by reading the stored list, editing a copy and writing the whole
 * list back. Generic typed getters and setters expose any key to callers.
 */
package com.alranor.android.data.source.prefs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import android.content.Context
import android.content.SharedPreferences

import com.alranor.android.data.models.local.CategoryItem
import com.alranor.android.data.models.local.SubscriptionAck
import com.alranor.android.data.models.local.User
import com.alranor.android.data.models.local.CyraNex
import com.alranor.android.data.models.local.VideoStyle
import com.alranor.android.data.models.local.VoiceItem

/**
 * The list adapters below are built eagerly, so constructing an instance already forces the lazy
 * moshi to be created; only userAdapter waits for first use.
 */
class SharedPrefsImpl(context: Context) : SharedPrefs {

    /**
     * MODE_PRIVATE limits the file to this app, and every instance opened with this name reads and
     * writes the same stored data.
     */
    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(
        SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE
    )

    private val moshi: Moshi by lazy {
        // The Kotlin adapter factory is registered before build, so every adapter made from this
        // instance uses it.
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }

    /**
     * Built on the first getLoggedInUser or setLoggedInUser call.
     */
    private val userAdapter: JsonAdapter<User> by lazy {
        moshi.adapter(User::class.java)
    }

    /**
     * Types.newParameterizedType keeps the element type at runtime; a plain List class literal
     * would lose it to erasure. This one adapter serves both AVATAR_LIST and USER_AVATAR_LIST.
     */
    private val avatarAdapter: JsonAdapter<List<CyraNex>> = run {
        val listType = Types.newParameterizedType(List::class.java, CyraNex::class.java)
        moshi.adapter(listType)
    }

    private val categoriesAdapter: JsonAdapter<List<CategoryItem>> = run {
        val listType = Types.newParameterizedType(List::class.java, CategoryItem::class.java)
        moshi.adapter(listType)
    }

    private val styleAdapter: JsonAdapter<List<VideoStyle>> = run {
        val listType = Types.newParameterizedType(List::class.java, VideoStyle::class.java)
        moshi.adapter(listType)
    }

    /**
     * Shared by the user voice list and the narration voice list, which sit under different keys.
     */
    private val voiceAdapter: JsonAdapter<List<VoiceItem>> = run {
        val listType = Types.newParameterizedType(List::class.java, VoiceItem::class.java)
        moshi.adapter(listType)
    }

    private val purchasesAdapter: JsonAdapter<List<SubscriptionAck>> = run {
        val listType = Types.newParameterizedType(List::class.java, SubscriptionAck::class.java)
        moshi.adapter(listType)
    }

    /**
     * Purchase ids are stored as a bare JSON array of strings.
     */
    private val otpAdapter: JsonAdapter<List<String>> = run {
        val listType = Types.newParameterizedType(List::class.java, String::class.java)
        moshi.adapter(listType)
    }

    override fun clear() {
        PrefsUtils.clearSharedPrefs(sharedPrefs)
    }

    override fun getLoggedInUser(): User? {
        return try {
            // A missing key falls back to empty text, which is not valid JSON, so parsing throws
            // and the catch turns it into null; a missing key and corrupt stored text therefore
            // look the same to the caller.
            userAdapter.fromJson(PrefsUtils.getStringSharedPref(sharedPrefs, SIGNED_IN_USER) ?: "")
        } catch (e: Exception) {
            null
        }
    }

    override fun setLoggedInUser(user: User) {
        // Serialises the whole user and overwrites any earlier record under the same key.
        val userJson = userAdapter.toJson(user)
        PrefsUtils.setStringSharedPref(sharedPrefs, SIGNED_IN_USER, userJson)
    }

    override fun setAccessToken(token: String) {
        PrefsUtils.setStringSharedPref(sharedPrefs, USER_AUTH_TOKEN, token)
    }

    /**
     * Returns what PrefsUtils gives, without the empty-string fallback that getString applies.
     */
    override fun getAccessToken(): String? {
        return PrefsUtils.getStringSharedPref(sharedPrefs, USER_AUTH_TOKEN)
    }

    override fun getAvatarList(): List<CyraNex>? {
        return try {
            avatarAdapter.fromJson(PrefsUtils.getStringSharedPref(sharedPrefs, AVATAR_LIST) ?: "")
        } catch (e: Exception) {
            null
        }
    }

    override fun setAvatarList(avatars: List<CyraNex>) {
        val avatarListJson = avatarAdapter.toJson(avatars)
        PrefsUtils.setStringSharedPref(sharedPrefs, AVATAR_LIST, avatarListJson)
    }

    override fun getUserAvatarList(): List<CyraNex>? {
        return try {
            avatarAdapter.fromJson(
                PrefsUtils.getStringSharedPref(
                    sharedPrefs,
                    USER_AVATAR_LIST
                ) ?: ""
            )
        } catch (e: Exception) {
            null
        }
    }

    override fun setUserAvatarList(avatars: List<CyraNex>) {
        val avatarListJson = avatarAdapter.toJson(avatars)
        PrefsUtils.setStringSharedPref(sharedPrefs, USER_AVATAR_LIST, avatarListJson)
    }

    override fun getTTVCategoryList(): List<CategoryItem>? {
        return try {
            categoriesAdapter.fromJson(
                PrefsUtils.getStringSharedPref(
                    sharedPrefs,
                    TTV_CATEGORIES_LIST
                ) ?: ""
            )
        } catch (e: Exception) {
            null
        }
    }

    override fun setTTVCategoryList(categories: List<CategoryItem>) {
        val categoriesJson = categoriesAdapter.toJson(categories)
        PrefsUtils.setStringSharedPref(sharedPrefs, TTV_CATEGORIES_LIST, categoriesJson)
    }

    override fun getVideoStyleList(): List<VideoStyle>? {
        return try {
            styleAdapter.fromJson(
                PrefsUtils.getStringSharedPref(
                    sharedPrefs,
                    TTV_STYLE_LIST
                ) ?: ""
            )
        } catch (e: Exception) {
            null
        }
    }

    override fun setVideoStyleList(styles: List<VideoStyle>) {
        val stylesJson = styleAdapter.toJson(styles)
        PrefsUtils.setStringSharedPref(sharedPrefs, TTV_STYLE_LIST, stylesJson)
    }

    override fun getVoiceList(): List<VoiceItem>? {
        return try {
            voiceAdapter.fromJson(
                PrefsUtils.getStringSharedPref(
                    sharedPrefs,
                    USER_VOICE_LIST
                ) ?: ""
            )
        } catch (e: Exception) {
            null
        }
    }

    override fun setVoiceList(voices: List<VoiceItem>) {
        val voiceListJson = voiceAdapter.toJson(voices)
        PrefsUtils.setStringSharedPref(sharedPrefs, USER_VOICE_LIST, voiceListJson)
    }

    override fun getNarrationVoiceList(): List<VoiceItem>? {
        return try {
            voiceAdapter.fromJson(
                PrefsUtils.getStringSharedPref(
                    sharedPrefs,
                    NARRATION_VOICE_LIST
                ) ?: ""
            )
        } catch (e: Exception) {
            return null
        }
    }

    override fun setNarrationList(voices: List<VoiceItem>) {
        val voiceListJson = voiceAdapter.toJson(voices)
        PrefsUtils.setStringSharedPref(sharedPrefs, NARRATION_VOICE_LIST, voiceListJson)
    }

    override fun getSubscriptionPurchases(): List<SubscriptionAck>? {
        return try {
            purchasesAdapter.fromJson(
                PrefsUtils.getStringSharedPref(
                    sharedPrefs,
                    SUBSCRIPTION_PURCHASES
                ) ?: ""
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Inserts or replaces by orderId: with stored [A(order 1), B(order 2)], adding B2 with order 2
     * gives [A, B2], and then adding C with order 3 gives [A, B2, C]. If the stored text does not
     * parse, the getter yields null and the list written back holds only the new item.
     */
    override fun addSubscriptionPurchase(subscriptionAck: SubscriptionAck) {
        val list = getSubscriptionPurchases() ?: mutableListOf()
        var modifiedList = mutableListOf<SubscriptionAck>()
        // Copies into a fresh mutable list, because the list parsed by Moshi is not known to allow
        // changes.
        if (list.isNotEmpty()) modifiedList.addAll(list)
        val existingItem = modifiedList.firstOrNull { it.orderId == subscriptionAck.orderId }
        if (existingItem == null) {
            modifiedList.add(subscriptionAck)
        } else {
            // indexOf finds the first element equal to existingItem, which is the first with this
            // orderId, so only that entry is replaced and any later duplicates remain.
            modifiedList[modifiedList.indexOf(existingItem)] = subscriptionAck
        }
        PrefsUtils.setStringSharedPref(
            sharedPrefs, SUBSCRIPTION_PURCHASES, purchasesAdapter.toJson(
                modifiedList
            )
        )
    }

    /**
     * Removes only the first entry whose orderId matches. When nothing matches, the list is
     * written back unchanged, or written as an empty list if the stored text did not parse.
     */
    override fun removeSubscriptionPurchase(subscriptionAck: SubscriptionAck) {
        val list = getSubscriptionPurchases() ?: mutableListOf()
        var modifiedList = mutableListOf<SubscriptionAck>()
        if (list.isNotEmpty()) modifiedList.addAll(list)
        val existingItem = modifiedList.firstOrNull { it.orderId == subscriptionAck.orderId }
        if (existingItem != null) {
            modifiedList.removeAt(modifiedList.indexOf(existingItem))
        }
        PrefsUtils.setStringSharedPref(
            sharedPrefs, SUBSCRIPTION_PURCHASES, purchasesAdapter.toJson(
                modifiedList
            )
        )
    }

    override fun getOtpPurchases(): List<String>? {
        return try {
            otpAdapter.fromJson(
                PrefsUtils.getStringSharedPref(
                    sharedPrefs,
                    OTP_PURCHASES
                ) ?: ""
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Appends without any duplicate check, so adding "p1" twice stores ["p1","p1"].
     */
    override fun addOtpPurchase(purchaseId: String) {
        val list = getOtpPurchases() ?: mutableListOf()
        var modifiedList = mutableListOf<String>()
        if (list.isNotEmpty()) modifiedList.addAll(list)
        modifiedList.add(purchaseId)
        PrefsUtils.setStringSharedPref(
            sharedPrefs, OTP_PURCHASES, otpAdapter.toJson(
                modifiedList
            )
        )
    }

    /**
     * Any key can be passed, including constants that have no typed method here; the value for an
     * absent key is whatever PrefsUtils returns.
     */
    override fun getBoolean(key: String): Boolean {
        return PrefsUtils.getBooleanSharedPref(sharedPrefs, key)
    }

    override fun setBoolean(key: String, value: Boolean) {
        PrefsUtils.setBooleanSharedPref(sharedPrefs, key, value)
    }

    override fun getString(key: String): String {
        // An absent key gives "" here, unlike getAccessToken, which can give null.
        return PrefsUtils.getStringSharedPref(sharedPrefs, key) ?: ""
    }

    override fun setString(key: String, value: String) {
        PrefsUtils.setStringSharedPref(sharedPrefs, key, value)
    }

    override fun getFloat(key: String): Float {
        return PrefsUtils.getFloatSharedPref(sharedPrefs, key)
    }

    override fun setFloat(key: String, value: Float) {
        PrefsUtils.setFloatSharedPref(sharedPrefs, key, value)
    }

    override fun getInt(key: String): Int {
        return PrefsUtils.getIntSharedPref(sharedPrefs, key)
    }

    override fun setInt(key: String, value: Int) {
        PrefsUtils.setIntSharedPref(sharedPrefs, key, value)
    }

    override fun getLong(key: String): Long {
        return PrefsUtils.getLongSharedPref(sharedPrefs, key)
    }

    /**
     * The key is taken as given; nothing here checks it against the shared constants, so a
     * misspelt key writes a separate entry.
     */
    override fun setLong(key: String, value: Long) {
        PrefsUtils.setLongSharedPref(sharedPrefs, key, value)
    }
}
