/*
 * Keeps the backend in step with the purchases reported by BillingLifecycle. Its subscription and
 * booster-credit flows feed two Boolean StateFlows and two collectors that run for the
 * repository's lifetime. Each emission sends every product of each purchase through RemoteService.
 * Orders that succeed are recorded in SharedPrefs so later emissions skip them. All of this runs
 * in externalScope, which by default pairs a SupervisorJob with Dispatchers.IO, so one collector
 * failing does not cancel the other.
 */
package com.alranor.android.data.source.repository.billing

import android.util.Log
import app.billing.BillingLifecycle
import com.android.billingclient.api.Purchase
import com.alranor.android.data.models.local.SubscriptionAck
import com.alranor.android.data.models.remote.ProductAckRequest
import com.alranor.android.data.source.network.RemoteService
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.network.apiCall
import com.alranor.android.data.source.prefs.SharedPrefs
import events.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.ResponseBody

/**
 * Provides access to the Data Source for in-app billing transactions
 */
class BillingDataRepository(
    private val service: RemoteService,
    private val billingClientLifecycle: BillingLifecycle,
    private val sharedPrefs: SharedPrefs,
    private val externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

) : BillingRepository {

    companion object {
        const val TAG = "BillingRepo"
    }


    /**
     * Whether a booster credit product or an auto-renewing basic subscription is among
     * the purchases reported by the billing client.
     */
    override val hasOneTimeProduct: StateFlow<Boolean>
    override val hasRenewableBasic: StateFlow<Boolean>


    /**
     * The flags must be assigned before the collectors start. With WhileSubscribed, each flag's
     * mapping runs only while someone observes it, and it reads false until then.
     */
    init {

        hasRenewableBasic = billingClientLifecycle.subscriptions
            .map { purchaseList ->
                purchaseList.any {
                    // Both conditions must hold, so a basic subscription that is no longer
                    // auto-renewing gives false.
                    it.products.contains("basic_subscription") && it.isAutoRenewing
                }
            }.stateIn(externalScope, SharingStarted.WhileSubscribed(), false)

        hasOneTimeProduct = billingClientLifecycle.boosterCredits
            .map { purchaseList ->
                purchaseList.any {
                    it.products.contains("booster_credits_basic")
                }
            }.stateIn(externalScope, SharingStarted.WhileSubscribed(), false)


        // Subscriptions and booster credits are collected in separate coroutines, so slow network
        // calls for one kind never delay the other. Within one collector, emissions are handled
        // one at a time, because collect waits for each registration to return.
        externalScope.launch {
            billingClientLifecycle.subscriptions.collect { purchasesList ->
                Log.i(TAG, "Collected subscription purchases..." + purchasesList.size)
                registerSubscriptionPurchases(purchasesList)

            }
        }

        externalScope.launch {
            billingClientLifecycle.boosterCredits  .collect { purchasesList ->
                Log.i(TAG, "Collected one-time product purchases..." + purchasesList.size)
                registerOneTimePurchases(purchasesList)
            }
        }

    }

    private fun subscriptionAknRequired(orderId: String, aknSubs: List<SubscriptionAck>) : Boolean {
        // Acknowledgement is needed when nothing is stored for this order, or when its stored entry
        // has an expiry time already in the past.
        return if (aknSubs.isEmpty()) true
        else {
            // Example: the stored list holds one entry for order "A" whose expiry is already past.
            // For order "A" the filter is empty, so the result is true. An order with no stored
            // entry also gives true.
            aknSubs.filter {
                it.orderId == orderId &&
                        it.expiryTime >= System.currentTimeMillis()
            }.isEmpty()
        }
    }



    override suspend fun acknowledgeOneTimePurchases(
        product: String,
        purchaseToken: String
    ): Resource<ResponseBody> {
        val request = ProductAckRequest(product, purchaseToken)
        // The response body is returned unchanged inside the Resource.
        return apiCall { service.registerOtp(request) }.toResource { it }
    }

    override suspend fun acknowledgeSubscriptionPurchases(
        product: String,
        purchaseToken: String
    ): Resource<SubscriptionAck> {
        val request = ProductAckRequest(product, purchaseToken)
        // The backend's SubscriptionAck is returned as the Resource data, and the caller decides
        // whether to keep it.
        return apiCall { service.registerSubs(request) }.toResource { it }
    }

    /**
     * Registers each product of the one-time purchases with the backend, skipping orders
     * that are already stored; acknowledged orders are stored.
     */
    override suspend fun registerOneTimePurchases(purchases: List<Purchase>) {
        // The stored orders are read once as a snapshot. Orders added during this call are not
        // seen by later checks in the same loop.
        val otpPurchases = sharedPrefs.getOtpPurchases() ?: listOf()
        for (purchase in purchases) {
            val orderID = purchase.orderId
            for (otp in purchase.products) {
                // Because the snapshot is not refreshed, a purchase with two products registers
                // both of them even after the first succeeds.
                if (!otpPurchases.contains(orderID ?: "")) {
                    val pToken = purchase.purchaseToken
                    Logger.d(TAG, "Registering $otp")
                    // A failed response stores nothing, so the same order is tried again on the
                    // flow's next emission.
                    when (val response = acknowledgeOneTimePurchases(otp, pToken)) {
                        is Resource.Success -> {
                            // The event is posted once for each successful product, not once for
                            // each purchase.
                            EventBus.post(0,"rfs_credits")
                            // Only a non-null order id is stored, so a purchase without one is
                            // registered again on every emission.
                            orderID?.let { sharedPrefs.addOtpPurchase(it) }
                        }
                        else -> {

                        }
                    }
                }

            }
        }
    }

    /**
     * Registers auto-renewing subscription purchases that still need acknowledgement with the
     * backend. An acknowledged subscription is stored while it is active and matches the
     * order, otherwise it is removed.
     */
    override suspend fun registerSubscriptionPurchases(purchases: List<Purchase>) {
        // subscriptionAknRequired checks every purchase against this one snapshot from
        // SharedPrefs.
        val subsPurchases = sharedPrefs.getSubscriptionPurchases() ?: listOf()
        Logger.d(TAG, "Registering Subscription")
        for (purchase in purchases) {
            val orderID = purchase.orderId
            // Purchases with no order id, or that are not auto-renewing, are skipped without any
            // backend call.
            if (orderID != null &&
                subscriptionAknRequired(orderID, subsPurchases) &&
                purchase.isAutoRenewing
            ) {
                for (otp in purchase.products) {
                    val pToken = purchase.purchaseToken
                    Logger.d(TAG, "Registering $otp")
                    when (val response = acknowledgeSubscriptionPurchases(otp, pToken)) {
                        is Resource.Success -> {
                            EventBus.post(0,"rfs_credits")

                            // Example: if the backend answers with isActive false, the entry is
                            // removed. Nothing is then stored for that order, so the next emission
                            // sends it to the backend again.
                            response.data.let { ackPurchase ->
                                if (ackPurchase.orderId != null &&
                                    ackPurchase.orderId == orderID &&
                                    ackPurchase.isActive
                                ) {
                                    ackPurchase.orderId = orderID
                                    sharedPrefs.addSubscriptionPurchase(ackPurchase)
                                } else sharedPrefs.removeSubscriptionPurchase(ackPurchase)
                            }
                        }

                        else -> {

                        }
                    }
                }

            }
        }
    }


}
