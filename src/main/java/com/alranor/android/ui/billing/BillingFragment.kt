/*
 * Shows the billing screen and routes its clicks and view-model updates to BillingEventHandler
 * instances. After the view is created, it starts the billing connection. It then gives each of
 * four buttons and six view-model streams its own handler, built from this fragment and a distinct
 * index from 0 to 9. requireBinding lets code that holds the fragment reach its view binding.
 */
package com.alranor.android.ui.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.analytics.AnalyticsTracker
import app.billing.BillingLifecycle
import app.billing.ui.BillingEventHandler
import app.billing.ui.BillingViewModel
import com.alranor.android.data.source.prefs.SharedPrefs
import com.alranor.android.data.source.repository.billing.BillingRepository
import app.databinding.BillingBinding
import extensions.setOnSafeClickListener
import helpers.observe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class BillingFragment : BaseFragment<BillingBinding>() {

    val viewModel: BillingViewModel by viewModel()

    val sharedPrefs: SharedPrefs by inject()

    val billingRepository: BillingRepository by inject()

    /**
     * Unlike the delegated fields above, these two are Lazy holders, so callers read them through
     * .value, and Koin resolves each instance on that first read.
     */
    val analyticsTracker = inject<AnalyticsTracker>()

    val billingLifecycle = inject<BillingLifecycle>()


    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): BillingBinding {
        return BillingBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Connects to Google Play Billing (once for the app) and queries the products and purchases.
        billingLifecycle.value.attachLifecycle()
        // Only the index passed with the fragment tells these handlers apart: 0 to 3 handle
        // clicks, and 4 to 9 handle the streams observed below.
        binding.subscribeButton.setOnSafeClickListener(BillingEventHandler(this, 0))
        binding.otpButton.setOnSafeClickListener(BillingEventHandler(this, 1))
        binding.manage.setOnSafeClickListener(BillingEventHandler(this, 2))
        binding.openWebBilling.setOnSafeClickListener(BillingEventHandler(this, 3))

        // Each stream is observed with this fragment passed as the owner.
        observe(viewModel.subscriptionFlow, this, BillingEventHandler(this, 4))

        observe(viewModel.uiState, this, BillingEventHandler(this, 5))

        observe(viewModel.priceText, this, BillingEventHandler(this, 6))

        observe(viewModel.boosterProductDetails, this, BillingEventHandler(this, 7))

        observe(viewModel.basicProductDetails, this, BillingEventHandler(this, 8))

        observe(viewModel.eventFlow, this, BillingEventHandler(this, 9))
    }

    companion object {
        fun requireBinding(fragment: BillingFragment) = fragment.binding
    }
}
