package com.alranor.android.ui.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import app.billing.ui.BillingEventHandler
import app.billing.ui.BillingViewModel
import com.alranor.android.data.source.prefs.SharedPrefs
import app.databinding.BillingBinding
import ext.setOnClick
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.observeIn

class BillingFragment : BaseFragment<BillingBinding>() {

    val viewModel: BillingViewModel by viewModel()

    val sharedPrefs: SharedPrefs by inject()

    val billingRepository: BillingRepository by inject()


    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): BillingBinding {
        // attachToParent is false because the fragment manager adds the view to the container
        // itself.
        return BillingBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clicks use codes 0 to 3 and the six view-model streams below use 4 to 9; each source
        // gets its own BillingEventHandler with a distinct code.
        binding.subscribeButton.setOnClick(BillingEventHandler(this, 0))
        binding.otpButton.setOnClick(BillingEventHandler(this, 1))
        binding.manage.setOnClick(BillingEventHandler(this, 2))
        binding.openWebBilling.setOnClick(BillingEventHandler(this, 3))

        viewModel.subscriptionStatusProductType1FlowLiveData.observeIn(this, BillingEventHandler(this, 4))

        viewModel.subscriptionStatusProductType2FlowLiveData.observeIn(this, BillingEventHandler(this, 5))

        viewModel.creditStatusStateFlow.observeIn(this, BillingEventHandler(this, 6))

        viewModel.playStoreProductsFlowLiveData.observeIn(this, BillingEventHandler(this, 7))

        viewModel.stripePricesFlowLiveData.observeIn(this, BillingEventHandler(this, 8))

        viewModel.ownedProductsFlowLiveData.observeIn(this, BillingEventHandler(this, 9))
    }

}
