/*
 * Wires the settings form to SettingsViewModel: a tap on save, or a confirmed delete, calls into
 * the view model. Every outcome comes back as an AccountAction on viewModel.events, and the
 * observer turns it into a toast or, for LOGOUT, a restart at SplashActivity with the back stack
 * cleared.
 */
package com.alranor.android.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.SettingsScreenBinding
import app.profile.AccountAction
import app.settings.SettingsViewModel
import app.ui.dialog.ConfirmDialog
import base.BaseActivity
import com.alranor.android.R
import com.alranor.android.data.source.repository.user.UserDataRepository
import com.alranor.android.ui.splash.SplashActivity
import extensions.setOnSafeClickListener
import helpers.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbarsetup.setupToolbar
import ui.UiHelper

/**
 * The account settings screen, opened from the profile: edits the name and handle, and deletes the
 * account, after which the app starts again at the splash screen (which shows login).
 */
class SettingsActivity : BaseActivity<SettingsScreenBinding>() {

    /**
     * Resolved through Koin's viewModel() delegate, so the same instance outlives configuration
     * changes such as rotation.
     */
    private val viewModel: SettingsViewModel by viewModel()

    override fun inflateBinding(inflater: LayoutInflater): SettingsScreenBinding =
        SettingsScreenBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(binding.toolbar, R.string.profile_settings)
        // Prefilled from the signed-in user; with no user, the null is shown as empty text.
        binding.name.setText(UserDataRepository.loggedInUser?.name)

        // Values are trimmed, so "  Ann " is sent as "Ann". The view model decides on emptiness
        // and the handle's length and reports them as events. The safe listener drops a second tap
        // within 600 ms, so a double tap saves once.
        binding.save.setOnSafeClickListener {
            viewModel.updateAccount(binding.name.text.toString().trim(), binding.handle.text.toString().trim())
        }
        // Deletion starts only from the dialog's confirm lambda.
        binding.deleteAccount.setOnSafeClickListener {
            ConfirmDialog.show(
                supportFragmentManager, R.string.profile_delete_account, R.string.profile_confirm_delete_account,
                R.string.dialog_yes, R.string.dialog_no
            ) { viewModel.deleteAccount() }
        }

        // Bound to this activity's lifecycle, so events arrive only while it is started. Any
        // AccountAction without its own branch shows the generic update-failed toast.
        observe(viewModel.events, this) { action ->
            when (action) {
                // Restarts at the splash screen with the back stack cleared, so Back cannot return
                // to these settings.
                AccountAction.LOGOUT -> Intent(this, SplashActivity::class.java).navigateLaunchActivity(clearBackStack = true)
                AccountAction.NAME_EMPTY -> UiHelper.showToast(this, R.string.profile_name_empty)
                AccountAction.HANDLE_EMPTY -> UiHelper.showToast(this, R.string.profile_handle_empty)
                AccountAction.HANDLE_MIN_5_CHAR -> UiHelper.showToast(this, R.string.profile_handle_min_5_char)
                AccountAction.HANDLE_ALREADY_TAKEN -> UiHelper.showToast(this, R.string.profile_handle_already_taken)
                AccountAction.UPDATE_SUCCESS -> UiHelper.showToast(this, R.string.profile_update_success)
                else -> UiHelper.showToast(this, R.string.profile_update_failed)
            }
        }
    }
}
