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
import com.alranor.android.data.source.repository.user.UserDataRepository
import app.databinding.DetailBinding
import app.profile.ProfileClickListener
import app.profile.ProfileUiHandler
import events.EventBus
import extensions.setOnSafeClickListener as setOnClick
import app.base.BaseFragment
import imageloading.loadImage
import app.analytics.AnalyticsTracker as Navigator
import helpers.observe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.profile.ProfileViewModel
import ui.UiHelper as ViewLookup

/**
 * Shows a profile with its credits, plan status and account actions, and hands view-model events
 * to the navigator.
 */
class ProfileFragment : BaseFragment<DetailBinding>() {

    val viewModel: ProfileViewModel by viewModel()
    val navigator: Navigator by inject()

    // Binds the layout's views and fails with the id of the first one that is missing.
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DetailBinding {
        val view = inflater.inflate(2131558479, container, false)
        // id always holds the view being looked up, so the exception names the first missing view.
        // Some views are only required to exist and are not kept in the binding.
        var id = 2131361916
        val icon = ViewLookup.findChild(view, 2131361916) as ImageView?
        if (icon != null) {
            id = 2131361976
            val title = ViewLookup.findChild(view, 2131361976) as TextView?
            if (title != null) {
                id = 2131362007
                if ((ViewLookup.findChild(view, 2131362007) as MaterialDivider?) != null) {
                    id = 2131362029
                    val subtitle = ViewLookup.findChild(view, 2131362029) as TextView?
                    if (subtitle != null) {
                        id = 2131362099
                        val description = ViewLookup.findChild(view, 2131362099) as TextView?
                        if (description != null) {
                            id = 2131362158
                            if ((ViewLookup.findChild(view, 2131362158) as ImageView?) != null) {
                                id = 2131362159
                                if ((ViewLookup.findChild(view, 2131362159) as ImageView?) != null) {
                                    id = 2131362204
                                    if ((ViewLookup.findChild(view, 2131362204) as LinearLayout?) != null) {
                                        id = 2131362214
                                        val logout = ViewLookup.findChild(view, 2131362214) as FrameLayout?
                                        if (logout != null) {
                                            id = 2131362302
                                            val status = ViewLookup.findChild(view, 2131362302) as TextView?
                                            if (status != null) {
                                                id = 2131362370
                                                val info2 = ViewLookup.findChild(view, 2131362370) as TextView?
                                                if (info2 != null) {
                                                    id = 2131362389
                                                    val info3 = ViewLookup.findChild(view, 2131362389) as TextView?
                                                    if (info3 != null) {
                                                        id = 2131362456
                                                        val value1 = ViewLookup.findChild(view, 2131362456) as TextView?
                                                        if (value1 != null) {
                                                            id = 2131362531
                                                            val value2 = ViewLookup.findChild(view, 2131362531) as TextView?
                                                            if (value2 != null) {
                                                                id = 2131362541
                                                                if ((ViewLookup.findChild(view, 2131362541) as TextView?) != null) {
                                                                    id = 2131362562
                                                                    if ((ViewLookup.findChild(view, 2131362562) as TextView?) != null) {
                                                                        id = 2131362563
                                                                        if ((ViewLookup.findChild(view, 2131362563) as TextView?)
                                                                            != null
                                                                        ) {
                                                                            id = 2131362564
                                                                            if ((ViewLookup.findChild(view, 2131362564) as TextView?)
                                                                                != null
                                                                            ) {
                                                                                id = 2131362565
                                                                                if ((ViewLookup.findChild(view, 2131362565) as TextView?)
                                                                                    != null
                                                                                ) {
                                                                                    id = 2131362623
                                                                                    val upgrade = ViewLookup.findChild(
                                                                                        view,
                                                                                        2131362623
                                                                                    ) as TextView?
                                                                                    if (upgrade != null) {
                                                                                        return DetailBinding(
                                                                                            view as ConstraintLayout, icon,
                                                                                            title, subtitle, description, logout,
                                                                                            status, info2, info3, value1, value2,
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
        // Reached only when a lookup returned null, with id still set to that view's id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View) {
        // The !! throws if no binding is held when onViewCreated runs.
        val binding = viewBinding!!
        binding.image.setOnClickListener(ProfileClickListener(this, 0))
        binding.value3.setOnClick(ProfileUiHandler(this, 0))
        binding.info3.setOnClickListener(ProfileClickListener(this, 1))
        binding.value2.setOnClickListener(ProfileClickListener(this, 2))
        binding.value.setOnClickListener(ProfileClickListener(this, 3))
        binding.imageLayout.setOnClick(ProfileUiHandler(this, 1))
        binding.description.setOnClickListener(ProfileClickListener(this, 4))

        // Each observer is tied to this view and writes into the fragment's current binding.
        observe(viewModel.toastMessage, viewLifecycleOwner, ProfileUiHandler(this, 2))
        observe(viewModel.userLiveData, viewLifecycleOwner, ProfileUiHandler(this, 3))
        observe(viewModel.userLiveData, viewLifecycleOwner) { user ->
            user?.profilePicUrl?.let { binding.image.loadImage(it) }
        }
        observe(viewModel.eventQueue, viewLifecycleOwner, ProfileUiHandler(this, 4))
        observe(viewModel.creditsLiveData, viewLifecycleOwner, ProfileUiHandler(this, 5))
        observe(viewModel.statusLiveData, viewLifecycleOwner, ProfileUiHandler(this, 6))

        // Without a user id the signed-in user's profile is shown.
        viewModel.lastRefreshTime = arguments?.getLong("args_user_id") ?: -1L
        // If there is no signed-in user either, the id stays -1.
        if (viewModel.lastRefreshTime == -1L) {
            viewModel.lastRefreshTime = UserDataRepository.userObj?.id ?: -1L
        }
        // isFirstLoad is true only when the shown id matches the signed-in user's id. With no
        // signed-in user the left side is null, and null never equals a Long, so isFirstLoad is
        // false even when the id is -1.
        viewModel.isFirstLoad = UserDataRepository.userObj?.id == viewModel.lastRefreshTime
        // Credits load once now and again on every event posted for 0 while the view lifecycle is
        // active.
        viewModel.refreshCredits()
        EventBus.listen(0, viewLifecycleOwner) {
            viewModel.refreshCredits()
        }
    }
}
