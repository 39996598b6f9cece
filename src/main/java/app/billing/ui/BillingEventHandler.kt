package app.billing.ui

import app.dispatch.DispatchFunction
import analytics.AnalyticsTracker
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import billingclient.BillingResults
import billingclient.LaunchFlowTask
import billingclient.LogEvents
import billingclient.ParamsBuilder
import billingclient.ProductDetails
import billingclient.ProductDetailsParams
import billingclient.SubscriptionOfferDetails
import billingclient.UpdateParamsBuilder
import com.android.billingclient.api.ProxyBillingActivity
import com.bumptech.glide.c_2
import com.google.android.gms.internal.play_billing.zzaa
import com.google.android.gms.internal.play_billing.zzan
import com.google.android.gms.internal.play_billing.zzb
import com.alranor.android.ui.billing.BillingFragment
import helpers.ToastUtils
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import logging.logo
import app.billing.BillingLifecycle
import tasks.ClientTask
import ui.UiHelper

/**
 * One Function1 serves several UI events, and kind picks which one a given instance handles. What
 * arg must be depends on kind: 4 takes a BillingAction?, 5 a BillingUiState, 6 a String?, 7 a
 * ProductDetails?, and any kind above 8 an Int message resource. Kinds 0 to 3 and 8 ignore arg.
 */
class BillingEventHandler(
    val fragment: BillingFragment,
    val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        // Each branch is independent, and a branch that stops early only returns from invoke. No
        // branch reports failure to the caller.
        when (kind) {
            0 -> {
                (fragment.eventHandler.value as AnalyticsTracker)
                    .track("subscribe_premium")

                val viewModel = fragment.getViewModel()
                // A user who already holds a renewable basic subscription gets a message and no
                // purchase request is built. This keeps a second purchase flow from starting for
                // the same plan.
                if (viewModel.subscriptionState.hasRenewableBasic.value as Boolean) {
                    viewModel.eventFlow.i(2132017633)
                    logo.log("BillingViewModel", "User is trying to re-subscribe. Do nothing.")
                    return
                }

                val basicDetails = viewModel.basicProductDetails.value as ProductDetails?
                if (basicDetails == null) {
                    logo.log("BillingViewModel", "Could not find Basic product details.")
                    return
                }

                // The selected offer is written only by kind 8. Until that branch has run and
                // found an offer, a subscribe tap returns here without any log or message.
                val offer = viewModel.selectedOffer ?: return
                val offerToken = offer.offerToken

                val purchases = viewModel.purchases.value
                val basicOrPremiumCount = purchases.count { purchase ->
                    purchase.a().contains("basic_subscription") ||
                        purchase.a().contains("premium_subscription")
                }

                // Two or more purchases matching either subscription id stop the flow. For
                // example, one basic and one premium purchase give a count of 2, and nothing is
                // launched.
                if (basicOrPremiumCount > 1) {
                    logo.log("BillingViewModel", "There are more than one subscription purchases on the device.")
                    return
                }

                val existingPurchase = purchases.firstOrNull { purchase ->
                    (purchase.a().contains("basic_subscription") ||
                        purchase.a().contains("premium_subscription")) &&
                        purchase.purchaseToken.length > 0
                }
                if (existingPurchase != null) {
                    existingPurchase.purchaseToken
                }

                val flowBuilder = ParamsBuilder(0, false)
                val updateParams = UpdateParamsBuilder()
                updateParams.replacementMode = 0
                updateParams.initialized = true
                flowBuilder.extra = updateParams

                val detailsParams = ParamsBuilder(1, false)
                detailsParams.value = basicDetails
                if (basicDetails.a() != null) {
                    val oneTimeOfferToken = basicDetails.a().b
                    if (oneTimeOfferToken != null) {
                        detailsParams.extra = oneTimeOfferToken
                    }
                }
                // An empty or null offer token throws IllegalArgumentException out of invoke,
                // because nothing in this branch catches it.
                if (TextUtils.isEmpty(offerToken)) {
                    throw IllegalArgumentException("offerToken can not be empty")
                }
                // This replaces any one-time offer token stored above, so a subscription request
                // always carries the selected offer's token.
                detailsParams.extra = offerToken
                zzaa.zzc(
                    detailsParams.value as ProductDetails?,
                    "ProductDetails is required for constructing ProductDetailsParams."
                )
                // The offerToken check runs only when h on the product details is non-null.
                // Product details with a null h pass with just the first check.
                if ((detailsParams.value as ProductDetails).h != null) {
                    zzaa.zzc(
                        detailsParams.extra as String?,
                        "offerToken is required for constructing ProductDetailsParams for subscriptions."
                    )
                }

                flowBuilder.value = ArrayList(listOf(ProductDetailsParams(detailsParams)))
                val requestParams = flowBuilder.build()

                val state = PurchaseFlowAction(requestParams)
                viewModel.subscriptionFlow.i(state)
            }

            // The booster purchase skips the re-subscribe, selected-offer and duplicate-purchase
            // checks. Its token comes only from the product's own one-time offer, if it has one.
            1 -> {
                (fragment.eventHandler.value as AnalyticsTracker)
                    .track("otp_booster_credit")

                val viewModel = fragment.getViewModel()
                val boosterDetails = viewModel.boosterProductDetails.value as ProductDetails?
                if (boosterDetails == null) {
                    logo.log("BillingViewModel", "Could not find ProductDetails to make purchase.")
                    return
                }

                val flowBuilder = ParamsBuilder(0, false)
                val updateParams = UpdateParamsBuilder()
                updateParams.replacementMode = 0
                updateParams.initialized = true
                flowBuilder.extra = updateParams

                val detailsParams = ParamsBuilder(1, false)
                detailsParams.value = boosterDetails
                if (boosterDetails.a() != null) {
                    val oneTimeOfferToken = boosterDetails.a().b
                    if (oneTimeOfferToken != null) {
                        detailsParams.extra = oneTimeOfferToken
                    }
                }
                zzaa.zzc(
                    detailsParams.value as ProductDetails?,
                    "ProductDetails is required for constructing ProductDetailsParams."
                )
                if ((detailsParams.value as ProductDetails).h != null) {
                    zzaa.zzc(
                        detailsParams.extra as String?,
                        "offerToken is required for constructing ProductDetailsParams for subscriptions."
                    )
                }

                flowBuilder.value = ArrayList(listOf(ProductDetailsParams(detailsParams)))
                val requestParams = flowBuilder.build()

                val state = PurchaseFlowAction(requestParams)
                viewModel.subscriptionFlow.i(state)
            }

            2 -> {
                (fragment.eventHandler.value as AnalyticsTracker)
                    .track("manage_subscription")

                val viewModel = fragment.getViewModel()
                val state = ManageSubscriptionAction()
                viewModel.subscriptionFlow.i(state)
            }

            3 -> {
                (fragment.eventHandler.value as AnalyticsTracker)
                    .track("manage_web_billing")

                val host = fragment.requireActivity()
                c_2.u(
                    host.u(),
                    2132017418,
                    2132017674,
                    2132017553,
                    2132017229,
                    DispatchFunction(host, 3)
                )
            }

            4 -> {
                val action = arg as BillingAction?

                if (action is PurchaseFlowAction) {
                    val lifecycle = fragment.sharedViewModel.value as BillingLifecycle
                    val activity = fragment.requireActivity()
                    val launchParams = action.params
                    val billingClient = lifecycle.billingClient

                    if (!billingClient.a()) {
                        Log.e("BillingLifecycle", "launchBillingFlow: BillingClient is not ready")
                    }

                    val launchClient = lifecycle.billingClient

                    // Launches the billing flow and yields the billing result.
                    val launchResult = run launchWithProductDetails@{
                        // The checks run in a fixed order: unavailable, disconnected,
                        // subscriptions, extra params, multi-item, then product details. The first
                        // one that fails decides the result and its event code.
                        if (launchClient.d == null || launchClient.d.c == null) {
                            val result = BillingResults.unavailable
                            launchClient.i(LogEvents.create(12, 2, result))
                            return@launchWithProductDetails result
                        }

                        if (!launchClient.a()) {
                            val result = BillingResults.disconnected
                            launchClient.i(LogEvents.create(2, 2, result))
                            launchClient.f(result)
                            return@launchWithProductDetails result
                        }

                        val selectedOfferTokens = ArrayList<Any?>()
                        selectedOfferTokens.addAll(launchParams.f)

                        val productDetailsList = launchParams.e
                        ToastUtils.check(zzan.zza(selectedOfferTokens, null))
                        // The first product details entry supplies productId and productType for
                        // the whole request. Any later entries only reach the request through the
                        // additionalSkus lists.
                        val firstDetail = zzan.zza(productDetailsList, null) as ProductDetailsParams
                        val firstProduct = firstDetail.a
                        val productId = firstProduct.c
                        val productType = firstProduct.d

                        if (productType == "subs" && !launchClient.i) {
                            zzb.zzk("BillingClient", "Current client doesn't support subscriptions.")
                            val result = BillingResults.subscriptionsUnsupported
                            launchClient.i(LogEvents.create(9, 2, result))
                            launchClient.f(result)
                            return@launchWithProductDetails result
                        }

                        val replacementParams = launchParams.d
                        // Any one of these being set counts as extra params. A client with k false
                        // then rejects the launch, even if it would otherwise support the product.
                        val hasReplacementParams = launchParams.b != null ||
                            launchParams.c != null ||
                            replacementParams.c != null ||
                            replacementParams.a != 0 ||
                            launchParams.a ||
                            launchParams.g

                        if (hasReplacementParams && !launchClient.k) {
                            zzb.zzk("BillingClient", "Current client doesn't support extra params for buy intent.")
                            val result = BillingResults.extraParamsUnsupported
                            launchClient.i(LogEvents.create(18, 2, result))
                            launchClient.f(result)
                            return@launchWithProductDetails result
                        }

                        if (selectedOfferTokens.size > 1 && !launchClient.o) {
                            zzb.zzk("BillingClient", "Current client doesn't support multi-item purchases.")
                            val result = BillingResults.multiItemUnsupported
                            launchClient.i(LogEvents.create(19, 2, result))
                            launchClient.f(result)
                            return@launchWithProductDetails result
                        }

                        if (!productDetailsList.isEmpty() && !launchClient.p) {
                            zzb.zzk("BillingClient", "Current client doesn't support purchases with ProductDetails.")
                            val result = BillingResults.productDetailsUnsupported
                            launchClient.i(LogEvents.create(20, 2, result))
                            launchClient.f(result)
                            return@launchWithProductDetails result
                        }

                        val future: Future<*>?
                        val fallbackErrorCode: Int
                        // Only the k path sends a parameter Bundle. The other path passes just the
                        // product id and type. The two paths also set different fallback event
                        // codes, 78 and 80, which are logged only when a failing response comes
                        // back without a bundle.
                        if (launchClient.k) {
                            val buyParams = Bundle()
                            buyParams.putString("playBillingLibraryVersion", launchClient.b)
                            // A replacement mode of 0 means no "prorationMode" key is written at
                            // all.
                            if (replacementParams.a != 0) {
                                buyParams.putInt("prorationMode", replacementParams.a)
                            }
                            // TextUtils.isEmpty treats null and "" alike, so neither value puts a
                            // key into the bundle.
                            if (!TextUtils.isEmpty(launchParams.b)) {
                                buyParams.putString("accountId", launchParams.b)
                            }
                            if (!TextUtils.isEmpty(launchParams.c)) {
                                buyParams.putString("obfuscatedProfileId", launchParams.c)
                            }
                            if (launchParams.g) {
                                buyParams.putBoolean("isOfferPersonalizedByDeveloper", true)
                            }
                            if (!TextUtils.isEmpty(null as CharSequence?)) {
                                buyParams.putStringArrayList(
                                    "skusToReplace",
                                    ArrayList<String?>(Arrays.asList<String?>(null))
                                )
                            }
                            if (!TextUtils.isEmpty(replacementParams.b as CharSequence?)) {
                                buyParams.putString("oldSkuPurchaseToken", replacementParams.b as String?)
                            }
                            if (!TextUtils.isEmpty(null as CharSequence?)) {
                                buyParams.putString("oldSkuPurchaseId", null)
                            }
                            if (!TextUtils.isEmpty(replacementParams.c as CharSequence?)) {
                                buyParams.putString("originalExternalTransactionId", replacementParams.c as String?)
                            }
                            if (!TextUtils.isEmpty(null as CharSequence?)) {
                                buyParams.putString("paymentsPurchaseParams", null)
                            }

                            if (launchClient.l) {
                                buyParams.putBoolean("enablePendingPurchases", true)
                            }
                            if (launchClient.u) {
                                buyParams.putBoolean("enableAlternativeBilling", true)
                            }

                            if (!selectedOfferTokens.isEmpty()) {
                                val skuOfferTokens = ArrayList<String>()
                                ArrayList<String>()
                                ArrayList<String>()
                                ArrayList<String>()
                                ArrayList<String>()
                                val iterator = selectedOfferTokens.iterator()
                                if (iterator.hasNext()) {
                                    ToastUtils.check(iterator.next())
                                    throw NullPointerException()
                                }

                                if (!skuOfferTokens.isEmpty()) {
                                    buyParams.putStringArrayList("skuDetailsTokens", skuOfferTokens)
                                }
                                if (selectedOfferTokens.size > 1) {
                                    val additionalSkus = ArrayList<String>(selectedOfferTokens.size - 1)
                                    val additionalTypes = ArrayList<String>(selectedOfferTokens.size - 1)
                                    if (1 < selectedOfferTokens.size) {
                                        ToastUtils.check(selectedOfferTokens[1])
                                        throw NullPointerException()
                                    }
                                    buyParams.putStringArrayList("additionalSkus", additionalSkus)
                                    buyParams.putStringArrayList("additionalSkuTypes", additionalTypes)
                                }
                            } else {
                                // Entry 0 goes only into the token lists. Entries from index 1
                                // onward also fill additionalSkus and additionalSkuTypes in list
                                // order. For example, three product details give three offer
                                // tokens and two additional SKUs.
                                val detailTokens = ArrayList<String>(productDetailsList.size - 1)
                                val types = ArrayList<String>(productDetailsList.size - 1)
                                val skuOfferTokens = ArrayList<String>()
                                val tokens = ArrayList<String>()
                                val serializedDocIds = ArrayList<String>()

                                var index = 0
                                while (index < productDetailsList.size) {
                                    val detail = productDetailsList[index] as ProductDetailsParams
                                    val detailProduct = detail.a
                                    if (!detailProduct.f.isEmpty()) {
                                        skuOfferTokens.add(detailProduct.f)
                                    }
                                    // Every entry adds its token here, with no check for empty.
                                    // That keeps SKU_OFFER_ID_TOKEN_LIST aligned by index with
                                    // productDetailsList. The skuDetailsTokens and docid lists
                                    // skip empty values and can come out shorter.
                                    tokens.add(detail.b)
                                    if (!TextUtils.isEmpty(detailProduct.g)) {
                                        serializedDocIds.add(detailProduct.g)
                                    }
                                    if (index > 0) {
                                        detailTokens.add((productDetailsList[index] as ProductDetailsParams).a.c)
                                        types.add((productDetailsList[index] as ProductDetailsParams).a.d)
                                    }
                                    index++
                                }

                                buyParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", tokens)
                                if (!skuOfferTokens.isEmpty()) {
                                    buyParams.putStringArrayList("skuDetailsTokens", skuOfferTokens)
                                }
                                if (!serializedDocIds.isEmpty()) {
                                    buyParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                                }
                                if (!detailTokens.isEmpty()) {
                                    buyParams.putStringArrayList("additionalSkus", detailTokens)
                                    buyParams.putStringArrayList("additionalSkuTypes", types)
                                }
                            }

                            // This check has to come after the bundle is built.
                            // SKU_OFFER_ID_TOKEN_LIST is written only when selectedOfferTokens is
                            // empty, so the key's presence depends on which branch ran.
                            if (buyParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !launchClient.m) {
                                val result = BillingResults.offerTokenUnsupported
                                launchClient.i(LogEvents.create(21, 2, result))
                                launchClient.f(result)
                                return@launchWithProductDetails result
                            }

                            val detailsForRequest = firstDetail
                            var shouldAttachSkuPackage = false
                            // A missing or empty packageName leaves shouldAttachSkuPackage false,
                            // and that rules out request action 15 below.
                            if (!TextUtils.isEmpty(detailsForRequest.a.b.optString("packageName"))) {
                                buyParams.putString(
                                    "skuPackageName",
                                    detailsForRequest.a.b.optString("packageName")
                                )
                                shouldAttachSkuPackage = true
                            }

                            if (!TextUtils.isEmpty(null as CharSequence?)) {
                                buyParams.putString("accountName", null)
                            }

                            // The proxy package is forwarded only when the launching activity's
                            // intent carries PROXY_PACKAGE. If that package is not installed, the
                            // version is recorded as "package not found" and the launch still goes
                            // ahead.
                            val intent = activity.getIntent()
                            if (intent == null) {
                                zzb.zzk("BillingClient", "Activity's intent is null.")
                            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                val proxyPackage = intent.getStringExtra("PROXY_PACKAGE")
                                buyParams.putString("proxyPackage", proxyPackage)
                                try {
                                    val packageInfo = launchClient.e.getPackageManager()
                                        .getPackageInfo(proxyPackage, 0)
                                    buyParams.putString("proxyPackageVersion", packageInfo.versionName)
                                } catch (exception: PackageManager.NameNotFoundException) {
                                    buyParams.putString("proxyPackageVersion", "package not found")
                                }
                            }

                            // Action 17 is chosen only when p is true and product details are
                            // present. Otherwise the choice is 15 if n is set and a sku package
                            // was attached, then 9 if l is set, and 6 as the last resort. For
                            // example, p true with one product gives 17 whatever n and l are.
                            val requestAction = if (!launchClient.p || productDetailsList.isEmpty()) {
                                if (launchClient.n && shouldAttachSkuPackage) 15 else if (launchClient.l) 9 else 6
                            } else {
                                17
                            }

                            future = launchClient.h(
                                LaunchFlowTask(
                                    launchClient,
                                    requestAction,
                                    productId,
                                    productType,
                                    launchParams,
                                    buyParams
                                ),
                                5000L,
                                null,
                                launchClient.c
                            )
                            fallbackErrorCode = 78
                        } else {
                            future = launchClient.h(
                                ClientTask(launchClient, productId, productType, 3),
                                5000L,
                                null,
                                launchClient.c
                            )
                            fallbackErrorCode = 80
                        }

                        try {
                            // A null future is reported as disconnected under event 25, and no
                            // wait is attempted.
                            if (future == null) {
                                val result = BillingResults.disconnected
                                launchClient.i(LogEvents.create(25, 2, result))
                                launchClient.f(result)
                                return@launchWithProductDetails result
                            }

                            // The caller waits up to 5000 ms for the buy-intent bundle. When that
                            // time runs out, the TimeoutException handler below takes over.
                            val buyIntentBundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                            val responseCode = zzb.zzb(buyIntentBundle, "BillingClient")
                            val debugMessage = zzb.zzg(buyIntentBundle, "BillingClient")
                            // A nonzero response code is logged as event 23 when a bundle came
                            // back. Without a bundle it is logged under the path's fallback code,
                            // 78 or 80.
                            if (responseCode != 0) {
                                zzb.zzk("BillingClient", "Unable to buy item, Error response code: $responseCode")
                                val result = BillingResults.of(responseCode, debugMessage)
                                launchClient.i(
                                    if (buyIntentBundle == null) {
                                        LogEvents.create(fallbackErrorCode, 2, result)
                                    } else {
                                        LogEvents.create(23, 2, result)
                                    }
                                )
                                launchClient.f(result)
                                return@launchWithProductDetails result
                            }

                            // On success the PendingIntent from the BUY_INTENT extra is wrapped in
                            // an intent for ProxyBillingActivity, which is started from the
                            // fragment's activity.
                            val buyIntent = Intent(activity, ProxyBillingActivity::class.java)
                            buyIntent.putExtra("BUY_INTENT", buyIntentBundle!!.getParcelable<PendingIntent>("BUY_INTENT"))
                            activity.startActivity(buyIntent)
                            BillingResults.ok
                        } catch (exception: TimeoutException) {
                            zzb.zzl("BillingClient", "Time out while launching billing flow. Try to reconnect", exception)
                            val result = BillingResults.timeout
                            launchClient.i(LogEvents.create(4, 2, result))
                            launchClient.f(result)
                            result
                        } catch (exception: CancellationException) {
                            zzb.zzl("BillingClient", "Time out while launching billing flow. Try to reconnect", exception)
                            val result = BillingResults.timeout
                            launchClient.i(LogEvents.create(4, 2, result))
                            launchClient.f(result)
                            result
                        } catch (exception: Exception) {
                            zzb.zzl("BillingClient", "Exception while launching billing flow. Try to reconnect", exception)
                            val result = BillingResults.disconnected
                            launchClient.i(LogEvents.create(5, 2, result))
                            launchClient.f(result)
                            result
                        }
                    }

                    // The response code and debug message are only written to the log. Nothing
                    // here shows them to the user or retries.
                    val responseCode = launchResult.a
                    val responseMessage = launchResult.debugMessage
                    Log.d(
                        "BillingLifecycle",
                        "launchBillingFlow: BillingResponse $responseCode $responseMessage"
                    )
                    return
                }

                if (action is ManageSubscriptionAction) {
                    val activity = fragment.requireActivity()
                    Log.i("Billing", "Viewing subscriptions on the Google Play Store")
                    val sku = arrayOf("basic_subscription", activity.packageName)
                    // The product parameter is always basic_subscription, whichever subscription
                    // the user actually holds. The package parameter is this app's own package
                    // name.
                    val url = String.format(
                        "https://play.google.com/store/account/subscriptions?product=%s&package=%s",
                        *sku
                    )
                    // If no activity can handle the VIEW intent, the exception is only printed and
                    // the user sees no feedback.
                    try {
                        val intent = Intent("android.intent.action.VIEW")
                        intent.setData(Uri.parse(url))
                        activity.startActivity(intent)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }

            5 -> {
                val state = arg as BillingUiState
                // A user who already has a subscription sees a disabled subscribe button, so this
                // screen cannot start another purchase for them.
                if (state.hasSubscription) {
                    BillingFragment.requireBinding(fragment).subscribeButton.setText(fragment.getString(2132017396))
                    BillingFragment.requireBinding(fragment).subscribeButton.setEnabled(false)
                } else {
                    BillingFragment.requireBinding(fragment).subscribeButton.setText(fragment.getString(2132017631))
                    BillingFragment.requireBinding(fragment).subscribeButton.setEnabled(true)
                }

                if (state.isWebBilling) {
                    // Visibility 8 is View.GONE and 0 is View.VISIBLE. Exactly one of the two
                    // containers is shown, depending on isWebBilling.
                    BillingFragment.requireBinding(fragment).subscribeContainer.visibility = 8
                    BillingFragment.requireBinding(fragment).webContainer.visibility = 0
                } else {
                    BillingFragment.requireBinding(fragment).subscribeContainer.visibility = 0
                    BillingFragment.requireBinding(fragment).webContainer.visibility = 8
                }
            }

            6 -> {
                val priceText = arg as String?
                BillingFragment.requireBinding(fragment).subscriptionPrice.setText(priceText)
            }

            7 -> {
                val productDetails = arg as ProductDetails?
                val offerText = productDetails?.a()?.a
                BillingFragment.requireBinding(fragment).boosterPrice.setText(offerText)
            }

            8 -> {
                val viewModel = fragment.getViewModel()
                val basicDetails = viewModel.basicProductDetails.value as ProductDetails?

                if (basicDetails == null) {
                    // Missing basic product details leave selectedOffer and priceText as they
                    // were. Only a message is emitted.
                    viewModel.eventFlow.i(2132017544)
                    logo.log("BillingViewModel", "Could not find Basic product details.")
                    return
                }

                // A null h makes the offer list null, so both selectedOffer and priceText end up
                // null below.
                val monthlyOffers = basicDetails.h?.let { offers ->
                    val filtered = ArrayList<SubscriptionOfferDetails>()
                    for (offer in offers) {
                        // Only offers whose c contains "basicmonthly" are considered for the
                        // displayed price.
                        if (offer.c.contains("basicmonthly")) {
                            filtered.add(offer)
                        }
                    }
                    filtered
                }

                // Pairs the offer holding the lowest pricing phase with that phase's formatted price.
                val selectedOffer = monthlyOffers?.let { offers ->
                    var cheapestFormattedPrice = ""
                    var cheapestOffer: SubscriptionOfferDetails? = null
                    if (!offers.isEmpty()) {
                        // The search covers every pricing phase of every offer and keeps the
                        // single lowest price. It compares with strict <, so on a tie the first
                        // phase found wins. For example, offer A with phases 300 and 500 and offer
                        // B with a phase of 200 gives B paired with the formatted price of its 200
                        // phase.
                        var cheapestPrice = Int.MAX_VALUE
                        for (offer in offers) {
                            for (phase in offer.b.a) {
                                val price = phase.b
                                if (price < cheapestPrice) {
                                    cheapestPrice = price.toInt()
                                    cheapestFormattedPrice = phase.formattedPrice
                                    cheapestOffer = offer
                                }
                            }
                        }
                    }
                    // An empty offer list, or offers without phases, yields (null, ""). The price
                    // text then becomes empty and no offer is selected.
                    Pair(cheapestOffer, cheapestFormattedPrice)
                }

                // Kind 0 reads this value. A null here makes the next subscribe tap return without
                // starting a purchase.
                viewModel.selectedOffer = selectedOffer?.first
                viewModel.priceText.i(selectedOffer?.second)
            }

            else -> {
                // For kinds this branch handles, arg has to be an Int resource id. Anything else
                // throws ClassCastException.
                val messageRes = arg as Int
                UiHelper.showMessage(fragment.requireContext(), messageRes)
            }
        }
    }
}
