package com.alranor.android.data.source.repository.billing

import com.android.billingclient.api.Purchase
import m9.N_2

interface BillingRepository {
    suspend fun registerSubscriptionPurchases(purchases: List<Purchase>): Any
    suspend fun registerOneTimePurchases(purchases: List<Purchase>): Any
    /**
     * Takes one product and one purchase token, unlike the register calls, which take whole
     * purchase lists.
     */
    suspend fun acknowledgeSubscriptionPurchases(
        product: String,
        purchaseToken: String
    ): Any

    suspend fun acknowledgeOneTimePurchases(product: String, purchaseToken: String): Any
    /**
     * The type parameter is Boolean, so each holder tracks a single yes or no flag per product
     * kind.
     */
    val hasRenewableBasic: N_2<Boolean>
    val hasOneTimeProduct: N_2<Boolean>
}
