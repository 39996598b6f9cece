package com.alranor.android.data.models.remote

import com.squareup.moshi.Json as i

/**
 * All fields have defaults; totalCredits is stored as given, not computed.
 */
data class CreditsResponse(
    val credits: Float = 0f,
    @i(name = "booster_credits") val boosterCredits: Float = 0f,
    @i(name = "total_credits") val totalCredits: Float = 0f,
    @i(name = "is_subscribed") val isSubscribed: Boolean = false,
    @i(name = "billing_mode") val billingMode: String? = null,
)
