/*
 * Main screen after login: it wires the bottom navigation to the nav host and reflects
 * HomeViewModel data in the UI. The selected tab, credits and notification badge all arrive as
 * live data. A RefreshObserver is registered on EventBus under key 0, and that same key is removed
 * in onDestroy. The activity also refreshes the messaging token off the main thread and attaches
 * billing. On Android 13 and later it asks for notification permission, and it handles the older
 * permission callback used to start audio recording.
 */
package com.alranor.android.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.navigation.ui.setupWithNavController
import androidx.viewbinding.ViewBinding
import audio.RecordAudioHelper
import base.BaseActivity
import com.alranor.android.R
import com.alranor.android.ui.creator.CreatorActivity
import app.billing.BillingLifecycle
import app.databinding.NavigationBinding
import events.EventBus
import extensions.setOnSafeClickListener
import helpers.findNavHostController
import helpers.observe
import app.home.HomeViewModel
import app.editor.RefreshObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.UiHelper

class HomeActivity : BaseActivity<ViewBinding>() {

    /**
     * Replaced only by positive values from selectedTab.
     */
    private var selectedTabId = R.id.menu_tab_all
    val homeViewModel: HomeViewModel by viewModel()
    private val audioRecordDevice by inject<AppAudioRecordDevice>()
    private val billingLifecycle by inject<BillingLifecycle>()

    /**
     * The cast holds only while inflateBinding keeps returning a NavigationBinding.
     */
    private val homeBinding: NavigationBinding
        get() = binding as NavigationBinding

    companion object {
        /**
         * Used as the number shown on the notifications badge.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding =
        NavigationBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        homeBinding.creditsContainer.setOnSafeClickListener {
            startActivity(Intent(this, CreatorActivity::class.java))
        }

        val navController = findNavHostController()
        homeBinding.navView.setupWithNavController(navController)
        // Runs on every destination change, but tints the search icon only when the avatar list is
        // reached.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.navigation_avatar_list) {
                val searchItem = homeBinding.navView.menu.findItem(R.id.navigation_avatar_search)
                // The safe calls skip tinting when the menu has no search item or the item has no
                // icon.
                searchItem?.icon?.apply {
                    val color = getColor(R.color.colorPrimary)
                    this.setTint(color)
                }
            }
        }

        observe(homeViewModel.selectedTab, this) {
            // Zero or negative values are ignored; for example, 0 keeps the previous tab id.
            if (it > 0) {
                selectedTabId = it
            }
        }

        // Credits and the nav view become visible on the first credits value and stay visible
        // afterwards.
        observe(homeViewModel.credits, this) {
            UiHelper.visibilityVisible(homeBinding.creditsContainer)
            UiHelper.visibilityVisible(homeBinding.navView)
            homeBinding.creditsCount.setIntText(it)
        }

        // When the value is true, a red badge is shown with number DEFAULT_VALUE (0). When it is
        // false, the badge is removed. The menu item's id keys both the create and the remove.
        observe(homeViewModel.notifications, this) {
            it.apply {
                val menuItem = homeBinding.navView.menu.findItem(R.id.navigation_live)
                if (this) {
                    val bgColor = getColor(R.color.red)
                    // getOrCreateBadge reuses the item's existing badge, so repeated true values
                    // update one badge instead of stacking new ones.
                    homeBinding.navView.getOrCreateBadge(menuItem.itemId).apply {
                        backgroundColor = bgColor
                        number = DEFAULT_VALUE
                    }
                } else {
                    homeBinding.navView.removeBadge(menuItem.itemId)
                }
            }
        }

        // Key 0 must match the key removed in onDestroy, or the observer stays registered after
        // this activity is gone.
        EventBus.subscribe(0, this, RefreshObserver(this, 1))

        homeViewModel.viewModelScope.launch(Dispatchers.IO) {
            // If no user is logged in, the safe call skips the token update.
            UserSessionUtil.getLoggedInUser()?.updateMessagingToken()
        }

        // billingLifecycle is injected rather than obtained with viewModel(), so its lifecycle is
        // attached here explicitly.
        billingLifecycle.attachLifecycle()

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request the permission
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    override fun onDestroy() {
        // The subscription is removed before super.onDestroy, while the activity is still valid.
        EventBus.listeners.remove(0)
        super.onDestroy()
    }

    /**
     * Registered as a property initializer, so it runs during construction, before the activity
     * starts, as registerForActivityResult requires. The callback is empty: a grant or a denial
     * changes nothing here.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) {
        }

    /**
     * The older callback, reached only by requests made through ActivityCompat.requestPermissions.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("super.onRequestPermissionsResult(requestCode, permissions, grantResults)"))
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 124, used for RECORD_AUDIO, is handled; other codes go no further than
        // super.
        if (requestCode == 124) {
            // A granted permission starts recording through RecordAudioHelper; a denied one only
            // shows a toast.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO,
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Permission is already granted, proceed with the task

                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.RECORD_AUDIO,
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is already granted, proceed with the task
                    RecordAudioHelper.startRecording(this)
                } else {
                    // Request the permission
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.RECORD_AUDIO),
                        124,
                    )
                }
            } else {
                // Permission is not granted, inform the user

                UiHelper.showToast(this, R.string.permission_text_audio)
            }
        }
    }
}
