/*
 * Reads the launching intent's link and closes at once if there is none. Otherwise it hands the
 * link to handleDeeplink on an IO coroutine in the view model's scope. The view model answers
 * through deeplinkLiveData, which this activity observes to open the resulting intent with a
 * cleared back stack.
 */
package com.alranor.android.ui.deeplink

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import base.BaseActivity
import app.databinding.DeeplinkBinding
import helpers.observe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.video.DeeplinkViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeeplinkActivity : BaseActivity<ViewBinding>() {
    private val viewModel: DeeplinkViewModel by viewModel()

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding =
        DeeplinkBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Nothing to open without a link
        val deeplink = intent?.data?.toString() ?: run {
            finish()
            // The block yields null so that ?: return leaves onCreate, because finish() alone
            // would not stop the rest of the method.
            null
        } ?: return

        viewModel.viewModelScope.launch(Dispatchers.IO) {
            deeplink.handleDeeplink(viewModel)
        }

        // A null intent from the live data (the video could not be fetched) closes the screen.
        observe(viewModel.deeplinkLiveData, this) { intent ->
            intent?.navigateLaunchActivity(clearBackStack = true) ?: finish()
        }
    }
}
