package app.billing.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.base.BaseViewModel
import app.billing.BillingLifecycle
import com.alranor.android.data.source.prefs.SharedPrefs
import com.alranor.android.data.source.repository.billing.BillingRepository
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import events.EventChannel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * The subscription screen's state: the products Google Play offers, the offer picked for the basic
 * subscription and its price, the purchases on this device, and the actions and messages the
 * screen hands on.
 */
class BillingViewModel(
    billingLifecycle: BillingLifecycle,
    val subscriptionState: BillingRepository,
    sharedPrefs: SharedPrefs
) : BaseViewModel() {
    /** Messages (string ids) to show. */
    val eventFlow get() = toastMessage

    val basicProductDetails: LiveData<ProductDetails> = billingLifecycle.basicSubscription
    val boosterProductDetails: LiveData<ProductDetails> = billingLifecycle.boosterCreditsLiveData
    val purchases: StateFlow<List<Purchase>> = billingLifecycle.subscriptions

    var selectedOffer: ProductDetails.SubscriptionOfferDetails? = null
    val priceText = MutableLiveData<String?>()
    val subscriptionFlow = EventChannel<BillingAction>()

    /** A web subscriber has is_subscribed set with a billing mode other than Google Play. */
    val uiState: LiveData<BillingUiState> = subscriptionState.hasRenewableBasic.map {
        BillingUiState(it, sharedPrefs.getBoolean("is_subscribed") && sharedPrefs.getString("billing_mode") != "google_play")
    }.asLiveData()
}
