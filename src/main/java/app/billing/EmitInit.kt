/*
 * Puts a BillingLifecycle's shared event flow back to INIT.
 */
package app.billing

internal suspend fun emitInit(lifecycle: BillingLifecycle) {
    lifecycle.eventFlow.emit(BillingEvent.INIT)
}
