package app.billing

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.E_2
import androidx.lifecycle.e_2
import androidx.lifecycle.v_2
import b3.a_2
import b3.b_2
import b3.g_2
import b3.l_2
import b3.m_2
import b3.n_2
import b3.o_2
import b3.p_2
import b3.t_2
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.zzb
import E4.W_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import m9.P_2
import m9.x_2

/**
 * Responsible for the connection to the Play Billing service.
 *
 * It also queries product details and existing purchases.
 * To get a reference to an instance of this class, call the [getInstance] method.
 */
class BillingLifecycle private constructor(
    application: Application
) : e_2,
    o_2, b_2, m_2, n_2 {

    private val context: Context = application

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private lateinit var billingClient: a_2

    private var lastPurchases: List<Purchase>? = null

    private val subscriptionFlow = P_2(emptyList<Purchase>())
    private val boosterFlow = P_2(emptyList<Purchase>())
    val eventFlow = P_2(BillingEvent.INIT)
    val subscriptions = x_2(subscriptionFlow)
    val boosterCredits = x_2(boosterFlow)
    val events = x_2(eventFlow)

    private val subscriptionIds = listOf(
        "basic_subscription"
    )

    private val inAppIds = listOf(
        "booster_credits_basic"
    )

    val premiumSubscription = E_2<l_2>()
    val basicSubscription = E_2<l_2>()
    val boosterCreditsLiveData = E_2<l_2>()

    /**
     * Callback for when the setup process of the BillingClient is finished.
     *
     * @param billingResult result with the response code
     *
     * Queries product details, then existing subscription and one-time purchases
     */
    override fun a(billingResult: g_2) {
        val responseCode = billingResult.a
        val debugMessage = billingResult.b
        Log.d(TAG, "onBillingSetupFinished: $responseCode $debugMessage")
        if (responseCode == 0) {
            Log.d(TAG, "querySubscriptionProductDetails")
            // The BillingClient is ready. You can query purchases and product details here.
            val params = p_2(0, false)

            val productList = subscriptionIds.mapTo(ArrayList()) { product ->
                val productBuilder = T5.c_2()
                productBuilder.a = product
                productBuilder.b = "subs"
                productBuilder.a()
            }

            params.G(productList)
            billingClient.b(W5.l_2(params), this)

            Log.d(TAG, "queryOneTimeProductDetails")
            // The BillingClient is ready. You can query purchases here.
            val paramsOneTime = p_2(0, false)

            val productListOneTime = inAppIds.map { oneTimeProduct ->
                val productBuilder = T5.c_2()
                productBuilder.a = oneTimeProduct
                productBuilder.b = "inapp"
                productBuilder.a()
            }

            paramsOneTime.G(productListOneTime)
            billingClient.b(W5.l_2(paramsOneTime), this)

            if (!billingClient.a()) {
                Log.e(
                    TAG,
                    "querySubscriptionPurchases: BillingClient is not ready"
                )
                billingClient.d(this)
            }

            // Query existing subscription and one-time product purchases
            val queryPurchaseParams = B5.g_2()
                .apply { a = "subs" }
            billingClient.c(
                E1.m_2(queryPurchaseParams),
                this
            )

            if (!billingClient.a()) {
                Log.e(
                    TAG,
                    "queryOneTimeProductPurchases: BillingClient is not ready"
                )
                billingClient.d(this)
            }
            val queryOneTimeProductPurchasesParams = B5.g_2()
                .apply { a = "inapp" }
            billingClient.c(
                E1.m_2(
                    queryOneTimeProductPurchasesParams
                ),
                this
            )
        }
    }

    /**
     * Receives the result of a product details query and posts each known
     * product to its LiveData.
     */
    override fun b(
        billingResult: g_2, productDetailsList: ArrayList<l_2>
    ) {
        val responseCode = billingResult.a
        val debugMessage = billingResult.b
        when (responseCode) {
            0 -> {
                val productIDs = subscriptionIds

                val expectedSize = productIDs.size // items you tried to query
                if (productDetailsList.isEmpty()) {
                    Log.e(
                        TAG,
                        "processProductDetails: " + "Expected ${expectedSize}, " + "Found null ProductDetails. " + "Check to see if the products you requested are correctly published " + "in the Google Play Console."
                    )
                    processProductDetails(emptyList())
                } else {
                    processProductDetails(productDetailsList)
                }
            }

            // Billing response codes that are only logged as warnings
            in listOf(4, -2, 8, 1) -> {
                Log.w(
                    TAG,
                    "onProductDetailsResponse - " + "Unexpected error: $responseCode $debugMessage"
                )
            }

            else -> Log.e(TAG, "onProductDetailsResponse: $responseCode $debugMessage")
        }
    }

    /**
     * Called by the Billing Library when new purchases are detected.
     */
    override fun c(
        billingResult: g_2, purchases: List<Purchase>?
    ) {
        val responseCode = billingResult.a
        val debugMessage = billingResult.b
        Log.d(TAG, "onPurchasesUpdated: $responseCode $debugMessage")
        when (responseCode) {
            0 -> {
                purchases?.apply {
                    scope.launch {
                        eventFlow.emit(BillingEvent.ITEM_PURCHASE_SUCCESS)
                    }
                    processPurchases(this)
                } ?: run {
                    scope.launch {
                        eventFlow.emit(BillingEvent.ITEM_PURCHASE_FAILED)
                    }
                    Log.d(
                        TAG,
                        "onPurchasesUpdated: null purchase list"
                    )
                    processPurchases(null)
                }
            }

            1 -> {
                scope.launch {
                    eventFlow.emit(BillingEvent.ITEM_CANCELLED)
                }
                Log.i(
                    TAG,
                    "onPurchasesUpdated: User canceled the purchase"
                )
            }

            7 -> {
                scope.launch {
                    eventFlow.emit(BillingEvent.ITEM_ALREADY_OWNED)
                }
                Log.i(
                    TAG,
                    "onPurchasesUpdated: The user already owns this item"
                )
            }

            5 -> {
                Log.e(
                    TAG,
                    "onPurchasesUpdated: Developer error means that Google Play " + "does not recognize the configuration. If you are just getting started, " + "make sure you have configured the application correctly in the " + "Google Play Console. The product ID must match and the APK you " + "are using must be signed with release keys."
                )
            }
        }
    }

    /**
     * Receives the result of a purchases query.
     */
    override fun d(billingResult: g_2, purchasesList: List<Purchase>) {
        processPurchases(purchasesList)
    }

    override fun e(owner: v_2) {
        Log.d(TAG, "ON_CREATE")
        // Create a new BillingClient here.
        // Since the BillingClient can only be used once, we need to create a new instance
        // after ending the previous connection to the Google Play Store in onDestroy().
        val clientParams = a2.k_2()
        val appContext: Context? = context
        if (appContext == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }
        billingClient = a_2(clientParams, appContext as Application, this)
        if (!billingClient.a()) {
            Log.d(
                TAG,
                "BillingClient: Start connection..."
            )
            billingClient.d(this)
        }
    }

    override fun onDestroy(owner: v_2) {
        Log.d(TAG, "ON_DESTROY")
        if (billingClient.a()) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection")
            val client = billingClient
            client.j(t_2.b(12))
            // Ends the connection: unregisters receivers, unbinds the service and stops the executor
            try {
                if (client.d != null) {
                    val broadcastManager = client.d
                    val receiver = broadcastManager.e as W_2
                    val managerContext = broadcastManager.b as Context
                    receiver.c(managerContext)
                    (broadcastManager.f as W_2).c(managerContext)
                }
                if (client.h != null) {
                    val serviceConnection = client.h
                    synchronized(serviceConnection.a) {
                        serviceConnection.c = null
                        serviceConnection.b = true
                    }
                }
                if (client.h != null && client.g != null) {
                    zzb.zzj("BillingClient", "Unbinding from service.")
                    client.e.unbindService(client.h)
                    client.h = null
                }
                client.g = null
                val executor = client.v
                if (executor != null) {
                    executor.shutdownNow()
                    client.v = null
                }
            } catch (e: Exception) {
                zzb.zzl("BillingClient", "There was an exception while ending connection!", e)
            } finally {
                client.a = 3
            }
        }
    }

    /**
     * Posts each product details entry to the LiveData matching its type and product id.
     */
    private fun processProductDetails(productDetailsList: List<l_2>) {
        for (productDetails in productDetailsList) {
            val productId = productDetails.c
            when (productDetails.d) {
                "inapp" -> if (productId == "booster_credits_basic") {
                    boosterCreditsLiveData.i(productDetails)
                }

                "subs" -> if (productId == "premium_subscription") {
                    premiumSubscription.i(productDetails)
                } else if (productId == "basic_subscription") {
                    basicSubscription.i(productDetails)
                }
            }
        }
    }

    /**
     * Sends subscription and one-time purchases to their flows and logs the acknowledgement status.
     */
    private fun processPurchases(purchasesList: List<Purchase>?) {
        Log.d(TAG, "processPurchases: ${purchasesList?.size} purchase(s)")
        if (purchasesList != null) {
            // Skip the work when the list equals the last processed one
            val isUnchanged = purchasesList == lastPurchases
            if (!isUnchanged) {
                lastPurchases = purchasesList
            }
            if (isUnchanged) {
                Log.d(TAG, "processPurchases: Purchase list has not changed")
                return
            }
            scope.launch {
                val subscriptionPurchaseList = purchasesList.filter { purchase ->
                    purchase.a().any { product ->
                        listOf("premium_subscription", "basic_subscription").contains(product)
                    }
                }
                val oneTimeProductPurchaseList = purchasesList.filter { purchase ->
                    purchase.a().contains("booster_credits_basic")
                }
                boosterFlow.emit(oneTimeProductPurchaseList)
                subscriptionFlow.emit(subscriptionPurchaseList)
            }
            var acknowledgedCounter = 0
            var unacknowledgedCounter = 0
            for (purchase in purchasesList) {
                if (purchase.c.optBoolean("acknowledged", true)) {
                    acknowledgedCounter++
                } else {
                    unacknowledgedCounter++
                }
            }
            Log.d(
                TAG,
                "logAcknowledgementStatus: acknowledged=$acknowledgedCounter unacknowledged=$unacknowledgedCounter"
            )
        }
    }

    companion object {
        private const val TAG = "BillingLifecycle"

        @Volatile
        private var instance: BillingLifecycle? = null

        fun getInstance(app: Application): BillingLifecycle =
            instance ?: synchronized(this) {
                instance ?: BillingLifecycle(app).also { instance = it }
            }
    }
}
