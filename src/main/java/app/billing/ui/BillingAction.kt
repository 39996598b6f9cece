package app.billing.ui

import com.android.billingclient.api.BillingFlowParams

/** What the subscription screen asks its host activity to do with the billing client or the store. */
sealed class BillingAction

/** Launch Google Play's purchase flow with these parameters. */
class PurchaseFlowAction(val params: BillingFlowParams) : BillingAction()

/** Open the store's subscription management page. */
class ManageSubscriptionAction : BillingAction()
