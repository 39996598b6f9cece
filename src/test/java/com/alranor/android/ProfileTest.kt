/*
 * Robolectric tests of the profile and settings screens, each run against a local HTTPS backend
 * that the TestBackend rule starts per test. A test first signs in through the repository, then
 * builds an activity and waits with waitUntil for its background loads to reach the views. It then
 * checks three things: the views, the intents the activity recorded instead of starting, and what
 * ended up in SharedPrefs and in the backend's in-memory state. The top-level helpers build Play
 * purchases, hand them to the BillingLifecycle singleton, clear that singleton and tap confirm
 * dialogs. They let tests act as Google Play or as the user would.
 */
package com.alranor.android

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import app.billing.BillingLifecycle
import com.alranor.android.data.source.repository.user.UserRepository
import com.alranor.android.ui.billing.BillingFragment
import com.alranor.android.ui.profile.ProfileActivity
import com.alranor.android.ui.settings.SettingsActivity
import com.alranor.android.ui.splash.SplashActivity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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


/** A purchase as Google Play reports it; its order id is its token, as the backend stand-in answers. */
fun purchase(product: String, token: String, orderId: String = token) =
    Purchase("""{"orderId":"$orderId","packageName":"com.alranor.android","productId":"$product","purchaseToken":"$token","purchaseState":1,"autoRenewing":${product != "booster_credits_basic"},"acknowledged":false}""", "sig")

/** Google Play reporting purchases to the app (by code: there is no Play service here). */
fun playReports(vararg purchases: Purchase) =
    BillingLifecycle.getInstance(GlobalContext.get().get()).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), purchases.toList())

/** The billing connection is one per process; each test starts with none. */
fun forgetBilling() = BillingLifecycle::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }

/** Taps the positive button of the confirm dialog shown in fm. */
fun confirm(fm: FragmentManager) {
    // Showing a DialogFragment commits a fragment transaction that runs later on the main looper,
    // so the tag is awaited before the cast below, which would fail on null.
    waitUntil { fm.findFragmentByTag("ConfirmDialog") != null }
    // The cast expects a DialogFragment whose dialog is an AlertDialog; any other dialog type
    // fails the test with a ClassCastException.
    val dialog = (fm.findFragmentByTag("ConfirmDialog") as DialogFragment).dialog as AlertDialog
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // Idling runs whatever the click posted, such as the dismissal and the positive handler's
    // queued work, before the caller checks results.
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * A view id missing from the current layout makes findViewById give null, so this fails with a
 * NullPointerException rather than returning an empty string.
 */
fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    // The rule also stops Koin and clears the bus after each test, so each test's application
    // starts afresh.
    @get:Rule val backend = TestBackend()

    // The annotations run this both before and after each test. The billing singleton sits in a
    // static field that stopping Koin does not touch, so clearing it on both sides keeps one
    // test's connection and purchases out of the next.
    @Before @After fun reset() = forgetBilling()

    // setup() takes the activity through create, start and resume. The name and plan rows fill
    // only after the app's background loads, so the activity is returned once both are non-empty,
    // or the wait fails after 10 s.
    private fun openProfile(): ProfileActivity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get().also { activity ->
        waitUntil { activity.text(R.id.display_name).isNotEmpty() && activity.text(R.id.plan_status).isNotEmpty() }
    }

    // Robolectric records started activities instead of launching them. Each call here takes one
    // recorded start, or gives null when the click started none.
    private fun tap(activity: Activity, id: Int): Intent? {
        activity.findViewById<View>(id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun showsAccountPlanAndCreditsFromBackend() {
        signIn()
        runBlocking { GlobalContext.get().get<UserRepository>().getCredits() } // as the home screen does on start
        val activity = openProfile()
        assertEquals("Profile", activity.supportActionBar?.title)
        assertEquals("Ann", activity.text(R.id.display_name))
        assertEquals("ann@example.com", activity.text(R.id.profile_email))
        // The credits row can fill after the name and plan rows, so it gets its own wait rather
        // than a direct assertion.
        waitUntil { activity.text(R.id.remaining_credits) == "10.0" }
        // A user without a subscription sees the free-for-limited-time text.
        assertEquals(activity.getString(R.string.free_for_limited_time), activity.text(R.id.plan_status))
    }

    @Test
    fun planIsPaidForWebSubscribersAndForPlaySubscriptionsOnTheDevice() {
        signIn()
        // The prefs claim a Play subscription, yet the first profile still shows the free plan.
        // Only a purchase that Google Play reports on this device turns it to the paid text.
        prefs.setBoolean("is_subscribed", true)
        prefs.setString("billing_mode", "google_play")
        // Subscribed through Google Play on another device: only this device's purchases count.
        var activity = openProfile()
        assertEquals(activity.getString(R.string.free_for_limited_time), activity.text(R.id.plan_status))
        // The report reaches the already open screen through the billing singleton, hence a wait
        // rather than reopening the activity.
        playReports(purchase("basic_subscription", "order-1"))
        waitUntil { activity.text(R.id.plan_status) == activity.getString(R.string.good_stuff) }

        // Dropping the billing connection keeps the second profile from seeing the first one's
        // Play purchase. Its paid text can then come only from the subscribed flag with the stripe
        // billing mode.
        forgetBilling()
        prefs.setString("billing_mode", "stripe")
        activity = openProfile()
        assertEquals(activity.getString(R.string.good_stuff), activity.text(R.id.plan_status))
    }

    @Test
    fun rowsOpenSettingsLinksShareAndMail() {
        signIn()
        val activity = openProfile()
        // Each tap takes one recorded start, so the order of taps pairs each row with the intent
        // checked right after it.
        assertEquals(SettingsActivity::class.java.name, tap(activity, R.id.btn_settings)!!.component?.className)
        assertEquals("https://www.vendor.example/privacypolicy", tap(activity, R.id.message)!!.dataString)
        assertEquals("https://www.vendor.example/termsofuse", tap(activity, R.id.terms)!!.dataString)
        // The share row's started intent carries the send intent in EXTRA_INTENT, as a chooser
        // intent does, so the test unwraps it before checking the action and text.
        val share = tap(activity, R.id.share_app)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=com.alranor.android"))
        val mail = tap(activity, R.id.contact_us)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // single() also fails if the mail intent names more or fewer than one recipient.
        assertEquals("hello@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun logoutClearsSessionAndRestartsAtSplash() {
        signIn()
        val activity = openProfile()
        activity.findViewById<View>(R.id.logout).performClick()
        // The logout confirmation is shown in the child fragment manager of the nav host's current
        // fragment, not in the activity's manager, so confirm must be handed that manager.
        val profile = (activity.supportFragmentManager.findFragmentById(R.id.profile_nav) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!
        confirm(profile.childFragmentManager)
        // The activity finishes only after the confirmed logout's work completes, so the started
        // intent is read after this wait.
        waitUntil { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        // The flags are compared whole, so any flag beyond CLEAR_TASK and NEW_TASK fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next.flags)
        // After logout both the stored user and the access token are gone from prefs.
        assertNull(prefs.getLoggedInUser())
        assertNull(prefs.getAccessToken())
    }

    @Test
    fun upgradeOpensSubscriptionScreenWhichStaysUnavailableAndBuysNothing() {
        signIn()
        // The log is cleared so the billing setup line awaited below can only come from this
        // test's screen.
        ShadowLog.clear()
        val activity = openProfile()
        activity.findViewById<View>(R.id.upgrade).performClick()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.profile_nav) as NavHostFragment
        waitUntil { navHost.childFragmentManager.primaryNavigationFragment is BillingFragment }
        // Code 3 is BILLING_UNAVAILABLE in the Play Billing library. The screen is checked only
        // after setup has ended with it.
        waitUntil { ShadowLog.getLogsForTag("BillingLifecycle").any { it.msg.startsWith("onBillingSetupFinished: 3") } }
        assertEquals(activity.getString(R.string.subscribe), activity.text(R.id.subscribe_button))
        // With billing unavailable, no price is filled in and the web purchase area stays hidden.
        assertEquals("", activity.text(R.id.subscription_price))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.web_container).visibility)
        // Both purchase buttons are tapped. The test then expects no started activity, no purchase
        // on the backend and none stored in prefs.
        activity.findViewById<View>(R.id.subscribe_button).performClick()
        activity.findViewById<View>(R.id.otp_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(backend.server.state().purchases.isEmpty())
        assertNull(prefs.getSubscriptionPurchases())
    }

    @Test
    fun webSubscriberUpgradeOffersTheBrowser() {
        signIn()
        prefs.setBoolean("is_subscribed", true)
        prefs.setString("billing_mode", "stripe")
        val activity = openProfile()
        activity.findViewById<View>(R.id.upgrade).performClick()
        // Unlike logout, this confirm dialog is in the activity's own fragment manager.
        confirm(activity.supportFragmentManager)
        // Confirming starts a view intent whose data is the site's address, with no Play purchase
        // flow.
        assertEquals("https://www.vendor.example", shadowOf(activity).nextStartedActivity.dataString)
    }

    // Opens settings, checks that it loaded the signed-in user's name, fills the fields and taps
    // save. A null name leaves the name field as loaded. The activity is returned so the caller
    // can wait for its toast.
    private fun settings(name: String?, handle: String): Activity {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals("Ann", activity.text(R.id.settings_name))
        name?.let { activity.findViewById<EditText>(R.id.settings_name).setText(it) }
        activity.findViewById<EditText>(R.id.settings_handle).setText(handle)
        activity.findViewById<View>(R.id.settings_save).performClick()
        return activity
    }

    // Waits until the latest toast's text equals the string resource; an earlier toast with the
    // same text would also pass.
    private fun toastIs(activity: Activity, message: Int) = waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(message) }

    @Test
    fun settingsChangeNameAndHandleOnTheServer() {
        // The session's user id is the key of the backend's users map read below.
        val id = signIn().user.id
        val profile = openProfile()
        toastIs(settings("Ann Lee", "annlee"), R.string.profile_update_success)
        assertEquals("Ann Lee", backend.server.state().users[id]!!.name)
        assertEquals("annlee", backend.server.state().users[id]!!.handle)
        // Prefs hold the new name as well as the backend.
        assertEquals("Ann Lee", prefs.getLoggedInUser()?.name)
        // The profile opened before settings shows the new name without being reopened.
        waitUntil { profile.text(R.id.display_name) == "Ann Lee" }
    }

    @Test
    fun settingsRefuseEmptyNameShortOrTakenHandle() {
        // A second account signs in and takes a handle through the repository with its own
        // session. The following signIn switches the session back, so the third save meets a
        // handle owned by another user.
        signIn("bob@example.com", "Bob")
        runBlocking { GlobalContext.get().get<UserRepository>().updateUser(hashMapOf("handle" to "bobby")) }
        val id = signIn().user.id
        // Each save trips one rule in turn: an empty name, a three-letter handle, then a handle
        // already taken.
        toastIs(settings("", "annlee"), R.string.profile_name_empty)
        toastIs(settings("Ann", "ann"), R.string.profile_handle_min_5_char)
        toastIs(settings("Ann", "bobby"), R.string.profile_handle_already_taken)
        // None of the three saves changed the handle on the backend; it is still unset.
        assertNull(backend.server.state().users[id]!!.handle)
    }

    @Test
    fun deletingTheAccountReturnsToLogin() {
        signIn()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.settings_delete_account).performClick()
        // The delete needs confirmation, shown in the activity's fragment manager, before the
        // account goes.
        confirm(activity.supportFragmentManager)
        waitUntil { activity.isFinishing }
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The users map is empty because this test signed in only one user.
        assertTrue(backend.server.state().users.isEmpty())
        assertNull(prefs.getLoggedInUser())
    }
}
