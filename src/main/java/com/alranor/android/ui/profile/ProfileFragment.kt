/*
 * Shows one user's profile and routes its clicks and view-model data to handler objects chosen by
 * an integer code. inflateBinding verifies the layout's views and builds a DetailBinding.
 * onViewCreated then attaches click listeners, observes five LiveData streams on the view
 * lifecycle, decides which user to show and starts loading it. The view model's userId and
 * isCurrentUser are set here, so both are in place when loadUser runs. Further loads are triggered
 * by bus events posted under key 0.
 */
package com.alranor.android.ui.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.divider.MaterialDivider
import com.alranor.android.R
import com.alranor.android.data.source.repository.user.UserDataRepository
import app.databinding.DetailBinding
import app.profile.ProfileClickListener
import app.profile.ProfileUiHandler
import events.EventBus
import extensions.setOnSafeClickListener
import app.base.BaseFragment
import imageloading.loadImage
import app.analytics.AnalyticsTracker
import helpers.observe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.profile.ProfileViewModel
import ui.UiHelper

/**
 * Shows a profile with its credits, plan status and account actions, and hands view-model events
 * to ProfileUiHandler.
 */
class ProfileFragment : BaseFragment<DetailBinding>() {

    /**
     * Both are Koin property delegates; the view model is resolved on its first read, which
     * happens in onViewCreated.
     */
    val viewModel: ProfileViewModel by viewModel()
    val analyticsTracker: AnalyticsTracker by inject()

    // Binds the layout's views and fails with the id of the first one that is missing.
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DetailBinding {
        // Inflated against the container without attaching, so layout params come from the parent
        // while the fragment manager adds the view itself.
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        // id is moved to each view just before its lookup, so a null result leaves id naming that
        // view; if display_name is missing, the message names display_name even though divider,
        // checked before it, was found.
        var id = R.id.btn_settings
        val settingsButton = UiHelper.findChildViewById(view, R.id.btn_settings) as ImageView?
        if (settingsButton != null) {
            id = R.id.contact_us
            val contactUs = UiHelper.findChildViewById(view, R.id.contact_us) as TextView?
            if (contactUs != null) {
                id = R.id.divider
                // Of the twenty views checked, nine (divider, imageView, imageView2, linearLayout,
                // subtitle and textView2 to textView5) only have to exist and are not passed to
                // the binding.
                if ((UiHelper.findChildViewById(view, R.id.divider) as MaterialDivider?) != null) {
                    id = R.id.display_name
                    val displayName = UiHelper.findChildViewById(view, R.id.display_name) as TextView?
                    if (displayName != null) {
                        id = R.id.plan_status
                        val planStatus = UiHelper.findChildViewById(view, R.id.plan_status) as TextView?
                        if (planStatus != null) {
                            id = R.id.imageView
                            if ((UiHelper.findChildViewById(view, R.id.imageView) as ImageView?) != null) {
                                id = R.id.imageView2
                                if ((UiHelper.findChildViewById(view, R.id.imageView2) as ImageView?) != null) {
                                    id = R.id.linearLayout
                                    if ((UiHelper.findChildViewById(view, R.id.linearLayout) as LinearLayout?) != null) {
                                        id = R.id.logout
                                        val logout = UiHelper.findChildViewById(view, R.id.logout) as FrameLayout?
                                        if (logout != null) {
                                            id = R.id.message
                                            // The view with id message is held in privacyPolicy
                                            // here; the binding exposes it as message, which
                                            // onViewCreated wires to ProfileClickListener code 1.
                                            val privacyPolicy = UiHelper.findChildViewById(view, R.id.message) as TextView?
                                            if (privacyPolicy != null) {
                                                id = R.id.profile_email
                                                val profileEmail = UiHelper.findChildViewById(view, R.id.profile_email) as TextView?
                                                if (profileEmail != null) {
                                                    id = R.id.remaining_credits
                                                    val remainingCredits = UiHelper.findChildViewById(view, R.id.remaining_credits) as TextView?
                                                    if (remainingCredits != null) {
                                                        id = R.id.share_app
                                                        val shareApp = UiHelper.findChildViewById(view, R.id.share_app) as TextView?
                                                        if (shareApp != null) {
                                                            id = R.id.terms
                                                            val terms = UiHelper.findChildViewById(view, R.id.terms) as TextView?
                                                            if (terms != null) {
                                                                id = R.id.subtitle
                                                                if ((UiHelper.findChildViewById(view, R.id.subtitle) as TextView?) != null) {
                                                                    id = R.id.textView2
                                                                    if ((UiHelper.findChildViewById(view, R.id.textView2) as TextView?) != null) {
                                                                        id = R.id.textView3
                                                                        if ((UiHelper.findChildViewById(view, R.id.textView3) as TextView?)
                                                                            != null
                                                                        ) {
                                                                            id = R.id.textView4
                                                                            if ((UiHelper.findChildViewById(view, R.id.textView4) as TextView?)
                                                                                != null
                                                                            ) {
                                                                                id = R.id.textView5
                                                                                if ((UiHelper.findChildViewById(view, R.id.textView5) as TextView?)
                                                                                    != null
                                                                                ) {
                                                                                    id = R.id.upgrade
                                                                                    val upgrade = UiHelper.findChildViewById(
                                                                                        view,
                                                                                        R.id.upgrade
                                                                                    ) as TextView?
                                                                                    if (upgrade != null) {
                                                                                        // Reached only when all twenty lookups succeed; the
                                                                                        // root must be a ConstraintLayout for the cast.
                                                                                        return DetailBinding(
                                                                                            view as ConstraintLayout, settingsButton,
                                                                                            contactUs, displayName, planStatus, logout,
                                                                                            privacyPolicy, profileEmail, remainingCredits, shareApp, terms,
                                                                                            upgrade
                                                                                        )
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View) {
        // The !! throws if no binding is present; the local is also captured by the profile
        // picture observer below, so that lambda writes to this binding.
        val binding = viewBinding!!
        // Seven click targets: five go to ProfileClickListener with codes 0 to 4, and upgrade and
        // logout go through setOnSafeClickListener to ProfileUiHandler with codes 0 and 1.
        binding.btnSettings.setOnClickListener(ProfileClickListener(this, 0))
        binding.upgrade.setOnSafeClickListener(ProfileUiHandler(this, 0))
        binding.message.setOnClickListener(ProfileClickListener(this, 1))
        binding.terms.setOnClickListener(ProfileClickListener(this, 2))
        binding.shareApp.setOnClickListener(ProfileClickListener(this, 3))
        binding.logout.setOnSafeClickListener(ProfileUiHandler(this, 1))
        binding.contactUs.setOnClickListener(ProfileClickListener(this, 4))

        // Each observer is tied to this view and writes into the fragment's current binding.
        observe(viewModel.toastMessage, viewLifecycleOwner, ProfileUiHandler(this, 2))
        // userLiveData has two observers: the handler with code 3 and the lambda below, which
        // loads the picture into the settings button.
        observe(viewModel.userLiveData, viewLifecycleOwner, ProfileUiHandler(this, 3))
        observe(viewModel.userLiveData, viewLifecycleOwner) { user ->
            user?.profilePicUrl?.let { binding.btnSettings.loadImage(it) }
        }
        // Handler codes 2 to 6 each get one stream; every ProfileUiHandler is built once here and
        // reused for each emission.
        observe(viewModel.eventQueue, viewLifecycleOwner, ProfileUiHandler(this, 4))
        observe(viewModel.creditsLiveData, viewLifecycleOwner, ProfileUiHandler(this, 5))
        observe(viewModel.statusLiveData, viewLifecycleOwner, ProfileUiHandler(this, 6))

        // Without a user id the signed-in user's profile is shown.
        viewModel.userId = arguments?.getLong("args_user_id") ?: -1L
        // For example, the activity is opened without an id, so userId is -1; with a signed-in
        // user whose id is 42 it becomes 42 and isCurrentUser below is true, while with nobody
        // signed in it stays -1.
        if (viewModel.userId == -1L) {
            viewModel.userId = UserDataRepository.loggedInUser?.id ?: -1L
        }
        // isCurrentUser is true only when the shown id matches the signed-in user's id. With no
        // signed-in user the left side is null, and null never equals a Long, so isCurrentUser is
        // false even when the id is -1.
        viewModel.isCurrentUser = UserDataRepository.loggedInUser?.id == viewModel.userId
        // The user loads once now and again on every event posted for 0 while the view lifecycle is
        // active.
        viewModel.loadUser()
        EventBus.subscribe(0, viewLifecycleOwner) {
            // Each event reloads the userId chosen above; userId is not recomputed here.
            viewModel.loadUser()
        }
    }
}
