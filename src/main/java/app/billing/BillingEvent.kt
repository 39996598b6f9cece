package app.billing

/**
 * What the billing connection reports to the screen. INIT is the resting state.
 */
enum class BillingEvent {
    INIT,
    ITEM_PURCHASE_SUCCESS,
    ITEM_PURCHASE_FAILED,
    ITEM_CANCELLED,
    ITEM_ALREADY_OWNED
}
