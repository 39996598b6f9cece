/*
 * Mutable JSON model whose Moshi field names are snake_case keys; fields start as null, zero or
 * false.
 */
package com.alranor.android.data.models.local

import com.squareup.moshi.Json

data class SubscriptionAck(
    @Json(name = "order_id") var orderId: String? = null,
    @Json(name = "subscription_id") var subscriptionId: String? = null,
    @Json(name = "start_time") var startTime: Long = 0,
    @Json(name = "expiry_time") var expiryTime: Long = 0,
    @Json(name = "is_active") var isActive: Boolean = false,
)
