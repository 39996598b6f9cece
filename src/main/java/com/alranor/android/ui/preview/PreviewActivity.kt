package com.alranor.android.ui.preview

import app.analytics.AnalyticsTracker
import base.BaseActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.media3.ui.PlayerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import app.databinding.PlayerBinding
import imageloading.loadImage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.audio.AudioPlayer
import preview.PreviewClickListener
import preview.PreviewEventObserver
import preview.PreviewViewModel
import toolbarsetup.setupToolbar
import ui.UiHelper as ViewLookup

/**
 * Plays the video named by the launching intent, shows its cover image when one is given, and
 * shows what the view model reports (downloads, shares, saves and messages).
 */
class PreviewActivity : BaseActivity<PlayerBinding>() {
    var videoId: String? = null
    var videoUrl: String? = null
    var coverUrl: String? = null

    val viewModel = viewModel<PreviewViewModel>()

    val playerController: AudioPlayer by lazy {
        AudioPlayer(this, PreviewEventObserver(this, 0))
    }
    val fragmentHost = inject<AnalyticsTracker>()

    // Binds the layout's views and fails with the id of the first one that is missing.
    override fun inflateBinding(inflater: LayoutInflater): PlayerBinding {
        val view = inflater.inflate(2131558435, null, false)
        // id always holds the view being looked up, so the exception names the first missing view;
        // each later lookup runs only after every earlier one succeeded.
        var id = 2131361883
        if ((ViewLookup.findChild(view, 2131361883) as AppBarLayout?) != null) {
            id = 2131361971
            val coverImage = ViewLookup.findChild(view, 2131361971) as ImageView?
            if (coverImage != null) {
                id = 2131362204
                if ((ViewLookup.findChild(view, 2131362204) as LinearLayout?) != null) {
                    id = 2131362392
                    val progressBar = ViewLookup.findChild(view, 2131362392) as ProgressBar?
                    if (progressBar != null) {
                        id = 2131362404
                        val name = ViewLookup.findChild(view, 2131362404) as TextView?
                        if (name != null) {
                            id = 2131362422
                            val duration = ViewLookup.findChild(view, 2131362422) as TextView?
                            if (duration != null) {
                                id = 2131362455
                                val status = ViewLookup.findChild(view, 2131362455) as TextView?
                                if (status != null) {
                                    id = 2131362568
                                    val toolbar = ViewLookup.findChild(view, 2131362568) as MaterialToolbar?
                                    if (toolbar != null) {
                                        id = 2131362630
                                        val videoView = ViewLookup.findChild(view, 2131362630) as PlayerView?
                                        if (videoView != null) {
                                            return PlayerBinding(
                                                view as ConstraintLayout, coverImage, progressBar, name,
                                                duration, status, toolbar, videoView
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
        // Reached only when a lookup returned null, with id still set to that view's id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any extra that is absent leaves its field null; the view model then receives null and
        // the player an empty address.
        videoUrl = intent.getStringExtra("arg_video_url")
        coverUrl = intent.getStringExtra("arg_cover_url")
        videoId = intent.getStringExtra("arg_video_id")

        with(binding as PlayerBinding) {
            videoView.isVisible = true
            setupToolbar(toolbar, 2132017578)
            toolbar.setNavigationOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
            duration.setOnClickListener {
                PreviewClickListener(this@PreviewActivity, 2).onClick(it)
            }
            status.setOnClickListener {
                PreviewClickListener(this@PreviewActivity, 3).onClick(it)
            }
            name.setOnClickListener {
                PreviewClickListener(this@PreviewActivity, 1).onClick(it)
            }
            // The cover image is made visible and loaded only when a cover URL was passed.
            coverUrl?.let { u ->
                coverImage.isVisible = true
                coverImage.loadImage(u)
            }
        }

        // The view model gets the same URL and id the player loads below.
        viewModel.value.videoUrl = videoUrl
        viewModel.value.videoId = videoId

        // The view model's events and messages are shown by the screen, so these listeners are
        // attached before the player is prepared and loaded.
        viewModel.value.events.observe(this) { event ->
            PreviewEventObserver(this, 2)(event)
        }
        viewModel.value.toastMessage.observe(this) { event ->
            PreviewEventObserver(this, 3)(event)
        }

        // Prepare, then load, then attach to the view, so the view only ever shows a player that
        // already has its media.
        playerController.prepare(true, true)
        playerController.load(videoUrl ?: "")

        (binding as PlayerBinding).videoView.player = playerController.player
    }

    /**
     * The player is released once, when the activity is destroyed; start and pause below follow
     * onStart and onStop.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerController.release()
    }

    override fun onStart() {
        super.onStart()
        playerController.start()
    }

    override fun onStop() {
        super.onStop()
        playerController.pause()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
