package app.billing.ui

/** Whether a renewable basic subscription is held on this device, and whether the plan is billed on the web. */
data class BillingUiState(val hasSubscription: Boolean, val isWebBilling: Boolean)
