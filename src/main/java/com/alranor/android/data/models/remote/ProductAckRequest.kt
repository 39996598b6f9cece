/*
 * Pairs a purchase id with its purchase token in one request.
 */
package com.alranor.android.data.models.remote

data class ProductAckRequest(
    val purchaseId: String,
    val purchaseToken: String,
)
