/*
 * Declares the billing operations as suspend calls that register Play Billing purchases and
 * acknowledge a product by its purchase token, and exposes ownership of a renewable basic plan or
 * a one-time product as StateFlows.
 */
package com.alranor.android.data.source.repository.billing

import com.alranor.android.data.models.local.SubscriptionAck
import com.alranor.android.data.source.network.Resource
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.StateFlow
import okhttp3.ResponseBody

interface BillingRepository {
    suspend fun registerSubscriptionPurchases(purchases: List<Purchase>)
    suspend fun registerOneTimePurchases(purchases: List<Purchase>)
    suspend fun acknowledgeSubscriptionPurchases(
        product: String,
        purchaseToken: String
    ): Resource<SubscriptionAck>

    suspend fun acknowledgeOneTimePurchases(product: String, purchaseToken: String): Resource<ResponseBody>
    /**
     * A StateFlow always holds a current value, so readers get the ownership state without waiting
     * for an update.
     */
    val hasRenewableBasic: StateFlow<Boolean>
    val hasOneTimeProduct: StateFlow<Boolean>
}
