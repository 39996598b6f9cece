package app.billing

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Responsible for the connection to the Play Billing service.
 *
 * It also queries product details and existing purchases.
 * To get a reference to an instance of this class, call the [getInstance] method.
 */
class BillingLifecycle internal constructor(
    application: Application
) : DefaultLifecycleObserver,
    PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener, PurchasesResponseListener {

    private val context: Context = application

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    internal lateinit var billingClient: BillingClient

    private var lastPurchases: List<Purchase>? = null

    private val subscriptionFlow = MutableStateFlow(emptyList<Purchase>())
    private val boosterFlow = MutableStateFlow(emptyList<Purchase>())
    val eventFlow = MutableStateFlow(BillingEvent.INIT)
    val subscriptions = subscriptionFlow.asStateFlow()
    val boosterCredits = boosterFlow.asStateFlow()
    val events = eventFlow.asStateFlow()

    /** Connects to billing while the app is in use, and ends the connection when it is closed. */
    fun attachLifecycle() = ProcessLifecycleOwner.get().lifecycle.addObserver(this)

    private val subscriptionIds = listOf(
        "basic_subscription"
    )

    private val inAppIds = listOf(
        "booster_credits_basic"
    )

    val premiumSubscription = MutableLiveData<ProductDetails>()
    val basicSubscription = MutableLiveData<ProductDetails>()
    val boosterCreditsLiveData = MutableLiveData<ProductDetails>()

    /**
     * Callback for when the setup process of the BillingClient is finished.
     *
     * @param billingResult result with the response code
     *
     * Queries product details, then existing subscription and one-time purchases
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(TAG, "onBillingSetupFinished: $responseCode $debugMessage")
        if (responseCode == 0) {
            Log.d(TAG, "querySubscriptionProductDetails")
            // The BillingClient is ready. You can query purchases and product details here.
            val params = QueryProductDetailsParams.newBuilder()

            val productList = subscriptionIds.mapTo(ArrayList()) { product ->
                val productBuilder = QueryProductDetailsParams.Product.newBuilder()
                productBuilder.setProductId(product)
                productBuilder.setProductType("subs")
                productBuilder.build()
            }

            params.setProductList(productList)
            billingClient.queryProductDetailsAsync(params.build(), this)

            Log.d(TAG, "queryOneTimeProductDetails")
            // The BillingClient is ready. You can query purchases here.
            val paramsOneTime = QueryProductDetailsParams.newBuilder()

            val productListOneTime = inAppIds.map { oneTimeProduct ->
                val productBuilder = QueryProductDetailsParams.Product.newBuilder()
                productBuilder.setProductId(oneTimeProduct)
                productBuilder.setProductType("inapp")
                productBuilder.build()
            }

            paramsOneTime.setProductList(productListOneTime)
            billingClient.queryProductDetailsAsync(paramsOneTime.build(), this)

            if (!billingClient.isReady) {
                Log.e(
                    TAG,
                    "querySubscriptionPurchases: BillingClient is not ready"
                )
                billingClient.startConnection(this)
            }

            // Query existing subscription and one-time product purchases
            val queryPurchaseParams = QueryPurchasesParams.newBuilder()
                .apply { setProductType("subs") }
            billingClient.queryPurchasesAsync(
                queryPurchaseParams.build(),
                this
            )

            if (!billingClient.isReady) {
                Log.e(
                    TAG,
                    "queryOneTimeProductPurchases: BillingClient is not ready"
                )
                billingClient.startConnection(this)
            }
            val queryOneTimeProductPurchasesParams = QueryPurchasesParams.newBuilder()
                .apply { setProductType("inapp") }
            billingClient.queryPurchasesAsync(
                queryOneTimeProductPurchasesParams.build(),
                this
            )
        }
    }

    /**
     * Receives the result of a product details query and posts each known
     * product to its LiveData.
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult, productDetailsList: List<ProductDetails>
    ) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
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
    override fun onPurchasesUpdated(
        billingResult: BillingResult, purchases: List<Purchase>?
    ) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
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
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchasesList: List<Purchase>) {
        processPurchases(purchasesList)
    }

    override fun onCreate(owner: LifecycleOwner) {
        Log.d(TAG, "ON_CREATE")
        // Create a new BillingClient here.
        // Since the BillingClient can only be used once, we need to create a new instance
        // after ending the previous connection to the Google Play Store in onDestroy().
        val clientParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
        val appContext: Context? = context
        if (appContext == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }
        billingClient = BillingClient.newBuilder(appContext).setListener(this).enablePendingPurchases(clientParams).build()
        if (!billingClient.isReady) {
            Log.d(
                TAG,
                "BillingClient: Start connection..."
            )
            billingClient.startConnection(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Log.d(TAG, "ON_DESTROY")
        if (billingClient.isReady) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection")
            val client = billingClient
            // Ends the connection: unregisters receivers, unbinds the service and stops the executor
            client.endConnection()
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected")
    }

    /**
     * Posts each product details entry to the LiveData matching its type and product id.
     */
    private fun processProductDetails(productDetailsList: List<ProductDetails>) {
        for (productDetails in productDetailsList) {
            val productId = productDetails.productId
            when (productDetails.productType) {
                "inapp" -> if (productId == "booster_credits_basic") {
                    boosterCreditsLiveData.postValue(productDetails)
                }

                "subs" -> if (productId == "premium_subscription") {
                    premiumSubscription.postValue(productDetails)
                } else if (productId == "basic_subscription") {
                    basicSubscription.postValue(productDetails)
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
                    purchase.products.any { product ->
                        listOf("premium_subscription", "basic_subscription").contains(product)
                    }
                }
                val oneTimeProductPurchaseList = purchasesList.filter { purchase ->
                    purchase.products.contains("booster_credits_basic")
                }
                // Each answer holds one kind of purchase (the subscription query's, the booster
                // query's or a new purchase), so a flow changes only when the list holds its kind.
                if (oneTimeProductPurchaseList.isNotEmpty()) boosterFlow.emit(oneTimeProductPurchaseList)
                if (subscriptionPurchaseList.isNotEmpty()) subscriptionFlow.emit(subscriptionPurchaseList)
            }
            var acknowledgedCounter = 0
            var unacknowledgedCounter = 0
            for (purchase in purchasesList) {
                if (purchase.isAcknowledged) {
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
        internal var instance: BillingLifecycle? = null

        fun getInstance(app: Application): BillingLifecycle =
            instance ?: synchronized(this) {
                instance ?: BillingLifecycle(app).also { instance = it }
            }
    }
}
