/*
 * Robolectric tests of the billing path, each run against a TestBackend rule. They cover the
 * subscription screen reached from the profile, the message when Play is not connected, a device
 * purchase that disables Subscribe, and purchase registration with the backend, which sends each
 * order once and stores it in prefs. They also check that Play's purchase answers are split
 * between subscriptions and booster credits.
 */
package com.alranor.android

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.billing.BillingLifecycle
import com.alranor.android.data.source.repository.billing.BillingRepository
import com.alranor.android.ui.billing.BillingFragment
import com.alranor.android.ui.profile.ProfileActivity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import events.EventBus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    /**
     * The fake backend; assertions on credits and purchases read its server state.
     */
    @get:Rule val backend = TestBackend()

    /**
     * Runs forgetBilling both before and after every test, since billing is one process-wide
     * instance reached through getInstance.
     */
    @Before @After fun reset() = forgetBilling()

    /**
     * A getter, so each use asks getInstance again with the object Koin resolves for its
     * parameter.
     */
    private val billing get() = BillingLifecycle.getInstance(GlobalContext.get().get())

    /** Opens the subscription screen the way a user does: profile, then Upgrade. */
    private fun openSubscription(): ProfileActivity {
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // Waits for the plan status to be filled before tapping Upgrade, so the click lands on a
        // loaded profile.
        waitUntil { activity.text(R.id.plan_status).isNotEmpty() }
        activity.findViewById<View>(R.id.upgrade).performClick()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.profile_nav) as NavHostFragment
        waitUntil { navHost.childFragmentManager.primaryNavigationFragment is BillingFragment }
        return activity
    }

    @Test
    fun purchaseLaunchGoesToThePlayClientAndItsUnavailableAnswerShowsAMessage() {
        signIn()
        ShadowLog.clear()
        // Product details as Google Play would answer them; the price is in won, past 2,147.48.
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).run {
            isAccessible = true
            newInstance("""{"productId":"basic_subscription","type":"subs","title":"Basic","name":"Basic","description":"","skuDetailsToken":"sku-token",
                "subscriptionOfferDetails":[{"basePlanId":"monthly","offerIdToken":"offer-token","offerTags":["basicmonthly"],
                "pricingPhases":[{"priceAmountMicros":15000000000,"priceCurrencyCode":"KRW","formattedPrice":"₩15,000","billingPeriod":"P1M","recurrenceMode":1,"billingCycleCount":0}]}]}""")
        }
        billing.basicSubscription.postValue(details)
        val activity = openSubscription()
        waitUntil { activity.text(R.id.subscription_price) == "₩15,000" }
        activity.findViewById<View>(R.id.subscribe_button).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.plan_unavailable) }
        // The launch is expected to fail with Play's disconnected code, -1, logged under
        // BillingLifecycle. No activity starts and the backend records no purchase.
        assertTrue(ShadowLog.getLogsForTag("BillingLifecycle").any { it.msg == "launchBillingFlow: BillingResponse -1 Service connection is disconnected." })
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(backend.server.state().purchases.isEmpty())
    }

    @Test
    fun aPlaySubscriptionOnTheDeviceDisablesSubscribe() {
        signIn()
        // A subscription that Play reports on the device is expected to mark the button as
        // subscribed and disable it.
        playReports(purchase("basic_subscription", "order-1"))
        val activity = openSubscription()
        waitUntil { activity.text(R.id.subscribe_button) == activity.getString(R.string.subscribed) }
        assertFalse(activity.findViewById<View>(R.id.subscribe_button).isEnabled)
        // The purchase is registered in the background; its signal lands before the test ends.
        waitUntil { EventBus.listeners[0]?.value == "rfs_credits" }
    }

    @Test
    fun purchasesAreRegisteredWithTheBackendOnceAndStored() = runBlocking {
        val id = signIn().user.id
        val repository = GlobalContext.get().get<BillingRepository>()
        val purchases = backend.server.state().purchases
        repository.registerSubscriptionPurchases(listOf(purchase("basic_subscription", "order-1")))
        // One basic subscription is expected to add 10 credits to the user's 100.
        assertEquals(100.0 + 10, backend.server.state().users[id]!!.credits, 0.0)
        assertEquals("order-1", prefs.getSubscriptionPurchases()!!.single().orderId)
        // Runs the main-thread post behind EventBus.post, so the channel's value is set before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("rfs_credits", EventBus.listeners[0]!!.value)
        // The same order under a new token is not sent again; a new order is.
        repository.registerSubscriptionPurchases(listOf(purchase("basic_subscription", "token-1b", "order-1"), purchase("basic_subscription", "order-2")))
        // The server's purchases are keyed by order id, so the two keys show that the resend of
        // order-1 was skipped.
        assertEquals(setOf("order-1", "order-2"), purchases.keys)
        assertEquals(listOf("order-1", "order-2"), prefs.getSubscriptionPurchases()!!.map { it.orderId })

        repository.registerOneTimePurchases(listOf(purchase("booster_credits_basic", "otp-1")))
        // The same holds for one-time purchases: a second token for otp-1 leaves booster credits
        // at 10 and prefs with one id.
        repository.registerOneTimePurchases(listOf(purchase("booster_credits_basic", "otp-1b", "otp-1")))
        assertEquals(10.0, backend.server.state().users[id]!!.boosterCredits, 0.0)
        assertEquals(listOf("otp-1"), prefs.getOtpPurchases())
        assertEquals(setOf("order-1", "order-2", "otp-1"), purchases.keys)
    }

    @Test
    fun eachPurchaseAnswerChangesOnlyItsOwnKind() {
        // Response code 0 is Play's OK.
        val ok = BillingResult.newBuilder().setResponseCode(0).build()
        // The subscription arrives through the update callback and the booster through the query
        // answer. Once the booster list fills, the subscription list must still hold order-1.
        billing.onPurchasesUpdated(ok, listOf(purchase("basic_subscription", "order-1")))
        billing.onQueryPurchasesResponse(ok, listOf(purchase("booster_credits_basic", "otp-1")))
        waitUntil { billing.boosterCredits.value.isNotEmpty() }
        assertEquals("order-1", billing.subscriptions.value.single().orderId)
    }
}
