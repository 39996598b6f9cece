/*
 * Handles the billing screen's clicks, observed values and events, choosing what to do from a
 * fixed kind number. Kinds 0 to 3 log an analytics event, then build a purchase request, send a
 * manage-subscription action or show the web billing dialog. Kind 4 carries out those actions,
 * either launching the Play billing flow or opening the Play Store subscriptions page. Kinds 5 to
 * 7 write state and prices into the fragment's views, and kind 8 picks the cheapest monthly offer.
 * Kind 0 needs the offer that kind 8 stores, so it can start a purchase only after kind 8 has run.
 */
package app.billing.ui

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import app.ui.dialog.ConfirmDialog
import app.web.openUrl
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.alranor.android.R
import com.alranor.android.ui.billing.BillingFragment
import logging.Logger
import app.billing.BillingLifecycle
import ui.UiHelper

/**
 * Each instance serves one role, set by kind, and the type that arg must have depends on that
 * kind, so an arg of the wrong type fails at its cast.
 */
class BillingEventHandler(
    val fragment: BillingFragment,
    val kind: Int
) : Function1<Any?, Unit> {

    /**
     * Every branch works through fragment and its viewModel, so these must be ready before the
     * handler is called.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                fragment.analyticsTracker.value
                    .logEvent("subscribe_premium")

                val viewModel = fragment.viewModel
                // A user who already has a renewable basic subscription gets an event and no
                // purchase is started.
                if (viewModel.subscriptionState.hasRenewableBasic.value as Boolean) {
                    viewModel.eventFlow.send(2132017633)
                    Logger.d("BillingViewModel", "User is trying to re-subscribe. Do nothing.")
                    return
                }

                val basicDetails = viewModel.basicProductDetails.value as ProductDetails?
                if (basicDetails == null) {
                    Logger.d("BillingViewModel", "Could not find Basic product details.")
                    return
                }

                // selectedOffer is only set by kind 8, so until that has found an offer tagged
                // basicmonthly the subscribe action ends here with no message.
                val offer = viewModel.selectedOffer ?: return
                val offerToken = offer.offerToken

                val purchases = viewModel.purchases.value
                // A purchase that lists both product ids is counted once.
                val basicOrPremiumCount = purchases.count { purchase ->
                    purchase.products.contains("basic_subscription") ||
                        purchase.products.contains("premium_subscription")
                }

                // Two or more matching purchases end the action with only a log line, while zero
                // or one lets it continue.
                if (basicOrPremiumCount > 1) {
                    Logger.d("BillingViewModel", "There are more than one subscription purchases on the device.")
                    return
                }

                val existingPurchase = purchases.firstOrNull { purchase ->
                    (purchase.products.contains("basic_subscription") ||
                        purchase.products.contains("premium_subscription")) &&
                        purchase.purchaseToken.length > 0
                }
                if (existingPurchase != null) {
                    existingPurchase.purchaseToken
                }

                val flowBuilder = BillingFlowParams.newBuilder()

                val detailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                detailsParams.setProductDetails(basicDetails)
                // An empty offer token throws IllegalArgumentException out of invoke, because
                // nothing in this branch catches it. The selected offer's token replaces any
                // one-time offer token, so a subscription request always carries it.
                detailsParams.setOfferToken(offerToken)

                flowBuilder.setProductDetailsParamsList(listOf(detailsParams.build()))
                val requestParams = flowBuilder.build()

                // The request is not launched here; it is wrapped and sent on subscriptionFlow in
                // the form that kind 4 handles.
                val state = PurchaseFlowAction(requestParams)
                viewModel.subscriptionFlow.send(state)
            }

            1 -> {
                fragment.analyticsTracker.value
                    .logEvent("otp_booster_credit")

                val viewModel = fragment.viewModel
                val boosterDetails = viewModel.boosterProductDetails.value as ProductDetails?
                if (boosterDetails == null) {
                    Logger.d("BillingViewModel", "Could not find ProductDetails to make purchase.")
                    return
                }

                // No offer token is set for the booster; kind 7 reads its price from the one-time
                // purchase offer details.
                val flowBuilder = BillingFlowParams.newBuilder()

                val detailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                detailsParams.setProductDetails(boosterDetails)

                flowBuilder.setProductDetailsParamsList(listOf(detailsParams.build()))
                val requestParams = flowBuilder.build()

                val state = PurchaseFlowAction(requestParams)
                viewModel.subscriptionFlow.send(state)
            }

            2 -> {
                fragment.analyticsTracker.value
                    .logEvent("manage_subscription")

                val viewModel = fragment.viewModel
                // The action carries no data; kind 4 builds the Play Store subscriptions link from
                // it.
                val state = ManageSubscriptionAction()
                viewModel.subscriptionFlow.send(state)
            }

            3 -> {
                fragment.analyticsTracker.value
                    .logEvent("manage_web_billing")

                val host = fragment.requireActivity()
                // The last argument is the lambda that opens the web billing page in a browser;
                // the dialog decides when it runs.
                ConfirmDialog.show(
                    host.supportFragmentManager,
                    R.string.manage,
                    R.string.web_billing,
                    R.string.open_browser,
                    R.string.cancel,
                    { host.openUrl("https://dashboard.example") }
                )
            }

            4 -> {
                // A null action or any other BillingAction type matches neither check below and
                // does nothing.
                val action = arg as BillingAction?

                if (action is PurchaseFlowAction) {
                    val lifecycle = fragment.billingLifecycle.value as BillingLifecycle
                    val activity = fragment.requireActivity()
                    val launchParams = action.params
                    val billingClient = lifecycle.billingClient

                    // A client that is not ready is only logged here; launchBillingFlow is still
                    // called, and its response code decides whether the user sees a message.
                    if (!billingClient.isReady) {
                        Log.e("BillingLifecycle", "launchBillingFlow: BillingClient is not ready")
                    }

                    val launchClient = lifecycle.billingClient

                    // Launches the billing flow and yields the billing result. A result other than
                    // OK is also reported to BillingLifecycle.onPurchasesUpdated by the client.
                    val launchResult = launchClient.launchBillingFlow(activity, launchParams)

                    // The response code and debug message are written to the log; a launch that
                    // could not start (billing unavailable, not connected) shows a message.
                    val responseCode = launchResult.responseCode
                    val responseMessage = launchResult.debugMessage
                    Log.d(
                        "BillingLifecycle",
                        "launchBillingFlow: BillingResponse $responseCode $responseMessage"
                    )
                    if (responseCode != 0) {
                        fragment.viewModel.eventFlow.send(R.string.plan_unavailable)
                    }
                    return
                }

                if (action is ManageSubscriptionAction) {
                    val activity = fragment.requireActivity()
                    Log.i("Billing", "Viewing subscriptions on the Google Play Store")
                    // With a package name P, the formatted URL ends in
                    // ?product=basic_subscription&package=P.
                    val sku = arrayOf("basic_subscription", activity.packageName)
                    val url = String.format(
                        "https://play.google.com/store/account/subscriptions?product=%s&package=%s",
                        *sku
                    )
                    // If no app handles the VIEW intent, startActivity throws
                    // ActivityNotFoundException, which is caught here and only printed.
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
                // Both branches set the button's text and its enabled flag, so the button also
                // returns to its active state when a subscription goes away.
                if (state.hasSubscription) {
                    BillingFragment.requireBinding(fragment).subscribeButton.setText(fragment.getString(R.string.subscribed))
                    BillingFragment.requireBinding(fragment).subscribeButton.setEnabled(false)
                } else {
                    BillingFragment.requireBinding(fragment).subscribeButton.setText(fragment.getString(R.string.subscribe))
                    BillingFragment.requireBinding(fragment).subscribeButton.setEnabled(true)
                }

                if (state.isWebBilling) {
                    // Exactly one of the two containers is shown, depending on isWebBilling.
                    BillingFragment.requireBinding(fragment).subscribeContainer.visibility = View.GONE
                    BillingFragment.requireBinding(fragment).webContainer.visibility = View.VISIBLE
                } else {
                    BillingFragment.requireBinding(fragment).subscribeContainer.visibility = View.VISIBLE
                    BillingFragment.requireBinding(fragment).webContainer.visibility = View.GONE
                }
            }

            6 -> {
                // A null price clears the text view, because TextView shows nothing for
                // setText(null).
                val priceText = arg as String?
                BillingFragment.requireBinding(fragment).subscriptionPrice.setText(priceText)
            }

            7 -> {
                // A null product or a product with no one-time offer also leaves the booster price
                // empty.
                val productDetails = arg as ProductDetails?
                val offerText = productDetails?.oneTimePurchaseOfferDetails?.formattedPrice
                BillingFragment.requireBinding(fragment).boosterPrice.setText(offerText)
            }

            8 -> {
                val viewModel = fragment.viewModel
                val basicDetails = viewModel.basicProductDetails.value as ProductDetails?

                if (basicDetails == null) {
                    // Unlike kind 0, a missing basic product here also tells the user that the
                    // plan is unavailable.
                    viewModel.eventFlow.send(R.string.plan_unavailable)
                    Logger.d("BillingViewModel", "Could not find Basic product details.")
                    return
                }

                // A null subscriptionOfferDetails makes the offer list null, so both selectedOffer and
                // priceText end up null below.
                val monthlyOffers = basicDetails.subscriptionOfferDetails?.let { offers ->
                    val filtered = ArrayList<SubscriptionOfferDetails>()
                    for (offer in offers) {
                        // Only offers whose offerTags contain "basicmonthly" are considered for the
                        // displayed price.
                        if (offer.offerTags.contains("basicmonthly")) {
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
                        var cheapestPrice = Long.MAX_VALUE
                        // The search looks at every phase of every offer, not only the first.
                        // Example: offer A has phases of 0 and 4,990,000 micros and offer B has
                        // 3,990,000, so A wins with its 0-micro phase and that phase's formatted
                        // price. Because the test is strictly less than, an equal price later on
                        // keeps the first one found.
                        for (offer in offers) {
                            for (phase in offer.pricingPhases.pricingPhaseList) {
                                val price = phase.priceAmountMicros
                                if (price < cheapestPrice) {
                                    cheapestPrice = price
                                    cheapestFormattedPrice = phase.formattedPrice
                                    cheapestOffer = offer
                                }
                            }
                        }
                    }
                    // An empty list yields a null offer together with the empty starting price
                    // text.
                    Pair(cheapestOffer, cheapestFormattedPrice)
                }

                // selectedOffer is assigned at once, while priceText uses postValue, so its
                // observers get the new value later on the main thread.
                viewModel.selectedOffer = selectedOffer?.first
                viewModel.priceText.postValue(selectedOffer?.second)
            }

            else -> {
                // Any kind from 9 up, or below 0, treats arg as a string resource id and shows it
                // as a toast, so a non-Int arg throws ClassCastException.
                val messageRes = arg as Int
                UiHelper.showToast(fragment.requireContext(), messageRes)
            }
        }
    }
}
