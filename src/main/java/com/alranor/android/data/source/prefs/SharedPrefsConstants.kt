/*
 * Holds the name of the app's private preference file and the key strings that SharedPrefsImpl and
 * its callers use to read and write values in it. The file-level JvmName annotation makes Java
 * code see these constants as static members of a class named SharedPrefsImplKt.
 */
@file:JvmName("SharedPrefsImplKt")

package com.alranor.android.data.source.prefs

/**
 * Name of the preferences file opened in SharedPrefsImpl; a different name would open a separate,
 * empty store.
 */
const val SHARED_PREFERENCE_KEY = "ladoo_sp"

const val SIGNED_IN_USER = "current_auth_user"

const val USER_AUTH_TOKEN = "user_auth_token"

const val AVATAR_LIST = "avatar_list"

const val USER_AVATAR_LIST = "user_avatar_list"

const val NARRATION_VOICE_LIST = "narration_voice_list"

const val USER_VOICE_LIST = "user_new_voice_list"

const val AVATAR_UPDATE_TIME = "avatar_update_time"

const val TTV_CATEGORIES_LIST = "ttv_categories_list"

const val TTV_CATEGORIES_UPDATE_TIME = "ttv_categories_update_time"

const val TTV_STYLE_LIST = "ttv_style_list"

const val TTV_STYLE_UPDATE_TIME = "ttv_style_update_time"

const val USER_VOICE_UPDATE_TIME = "user_voice_update_time"

const val NARRATION_VOICE_UPDATE_TIME = "narration_voice_update_time"

const val USER_AVATAR_UPDATE_TIME = "user_avatar_update_time"

const val SUBSCRIPTION_PURCHASES = "subscription_purchases"

const val OTP_PURCHASES = "otp_purchases"

/**
 * SharedPrefsImpl has no dedicated method for this key or the ones below, nor for the update-time
 * keys above; in the code shown, only its generic typed getters and setters reach them.
 */
const val IS_SUBSCRIBED = "is_subscribed"

const val SP_ENGLISH_ENABLED = "sp_english_enabled"

const val AVAILABLE_CREDITS = "avail_credits"

const val VIDEO_DRAFT_COUNT = "video_draft_count"

const val FIREBASE_TOKEN = "firebase_token"

const val FIREBASE_TOKEN_REFRESH_REQUIRED = "firebase_token_refresh_required"

const val BILLING_MODE = "billing_mode"

const val UTM_REF = "utm_referer"
