/*
 * Reports subscription status: a subscriber not billed through Google Play marks credits loaded
 * and posts true; otherwise each value from hasRenewableBasic is posted as it arrives.
 */
package app.profile

suspend inline fun ProfileViewModel.subscriptionCheck() {
    val isSubscribed = sharedPrefs.getBoolean("is_subscribed")
    val billingMode = sharedPrefs.getString("billing_mode")

    if (isSubscribed && billingMode != "google_play") {
        creditsLoaded = true
        statusLiveData.run {
            postValue(true)
        }
    } else {
        // collect keeps this function suspended until the flow ends.
        billingRepository.hasRenewableBasic.collect {
            statusLiveData.run {
                postValue(it)
            }
        }
    }
}
