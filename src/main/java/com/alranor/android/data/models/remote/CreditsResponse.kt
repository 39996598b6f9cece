/*
 * Holds credit balances and subscription state, with Moshi mapping the snake_case JSON keys; every
 * field has a zero, false or null default.
 */
package com.alranor.android.data.models.remote

import com.squareup.moshi.Json

data class CreditsResponse(
    val credits: Float = 0f,
    @Json(name = "booster_credits") val boosterCredits: Float = 0f,
    @Json(name = "total_credits") val totalCredits: Float = 0f,
    @Json(name = "is_subscribed") val isSubscribed: Boolean = false,
    @Json(name = "billing_mode") val billingMode: String? = null,
)
