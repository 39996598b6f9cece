package app.profile

suspend inline fun ProfileViewModel.subscriptionCheck() {
    val isSubscribed = preferences.getBoolean("is_subscribed")
    val billingMode = preferences.getString("billing_mode")

    // Subscribers billed outside Google Play are marked subscribed at once; anyone else waits on
    // the renewable-basic flow.
    if (isSubscribed && billingMode != "google_play") {
        creditsLoaded = true
        statusLiveData.run {
            value = true
        }
    } else {
        billingRepository.hasRenewableBasic.collect {
            creditsLoaded = true
            statusLiveData.run {
                value = it
            }
        }
    }
}
