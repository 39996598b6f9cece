/*
 * Hosts the profile navigation graph under a toolbar whose back arrow closes the activity.
 * inflateBinding checks the container and the toolbar and returns a ToolbarBinding, which onCreate
 * casts back to reach the toolbar. Only on the first creation is the user id extra copied into the
 * nav host's start arguments and the host added to the profile_nav container.
 */
package com.alranor.android.ui.profile

import base.BaseActivity
import android.os.Bundle
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.alranor.android.R
import app.databinding.ToolbarBinding
import toolbarsetup.setupToolbar
import ui.UiHelper

class ProfileActivity : BaseActivity<ViewBinding>() {

    // Binds the layout's views and fails with the id of the first one that is missing.
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_profile, null, false)
        var id = R.id.profile_nav
        if ((UiHelper.findChildViewById(view, R.id.profile_nav) as FragmentContainerView?) != null) {
            id = R.id.toolbar
            val toolbar = UiHelper.findChildViewById(view, R.id.toolbar) as MaterialToolbar?
            if (toolbar != null) {
                return ToolbarBinding(view as ConstraintLayout, toolbar)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast holds because inflateBinding only ever returns a ToolbarBinding.
        val toolbar = (binding as ToolbarBinding).toolbar
        setupToolbar(toolbar, R.string.title_profile)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // After recreation the fragment manager restores the nav host itself, so adding it again
        // would put a second host in the container.
        if (savedInstanceState == null) {
            val args = Bundle().apply {
                // A missing extra becomes -1, which ProfileFragment reads as the signed-in user.
                putLong("args_user_id", intent.getLongExtra("args_user_id", -1L))
            }
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                // ProfileFragment is the start of the profile's nav graph, which also leads to the
                // subscription screen.
                val navHost = NavHostFragment.create(R.navigation.profile_nav_graph, args)
                add(R.id.profile_nav, navHost)
                setPrimaryNavigationFragment(navHost)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
