/*
 * Plays one video in a player view and forwards screen clicks and view-model events to small
 * handler objects chosen by an integer code. onCreate reads three intent extras, binds the views,
 * gives the id and address to the view model and attaches observers. It then prepares and loads
 * the player and connects it to the view. The lazily built AudioPlayer is first touched in
 * onCreate, so onStart, onStop and onDestroy act on an instance that already exists.
 */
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
import com.alranor.android.R
import imageloading.loadImage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.audio.AudioPlayer
import preview.PreviewClickListener
import preview.PreviewEventObserver
import preview.PreviewViewModel
import toolbarsetup.setupToolbar
import ui.UiHelper

/**
 * Plays the video named by the launching intent, shows its cover image when one is given, and
 * shows what the view model reports (downloads, shares, saves and messages).
 */
class PreviewActivity : BaseActivity<PlayerBinding>() {
    var videoId: String? = null
    var videoUrl: String? = null
    var coverUrl: String? = null

    /**
     * Both viewModel and analytics hold Lazy values rather than delegated properties, so callers
     * read them through value; the view model is created on the first such read.
     */
    val viewModel = viewModel<PreviewViewModel>()

    /**
     * Built on first access, which is the prepare call in onCreate; the player reports through a
     * PreviewEventObserver with code 0 bound to this activity.
     */
    val playerController: AudioPlayer by lazy {
        AudioPlayer(this, PreviewEventObserver(this, 0))
    }
    val analytics = inject<AnalyticsTracker>()

    // Binds the layout's views and fails with the id of the first one that is missing.
    override fun inflateBinding(inflater: LayoutInflater): PlayerBinding {
        val view = inflater.inflate(R.layout.activity_preview, null, false)
        // id is moved to each view just before its lookup, so when a lookup returns null the
        // exception names that view; if appBar, cover_image and linearLayout exist but progress
        // does not, the chain ends with id at R.id.progress.
        var id = R.id.appBar
        // appBar and linearLayout only have to exist; they are not passed to the binding.
        if ((UiHelper.findChildViewById(view, R.id.appBar) as AppBarLayout?) != null) {
            id = R.id.cover_image
            val coverImage = UiHelper.findChildViewById(view, R.id.cover_image) as ImageView?
            if (coverImage != null) {
                id = R.id.linearLayout
                if ((UiHelper.findChildViewById(view, R.id.linearLayout) as LinearLayout?) != null) {
                    id = R.id.progress
                    val progressBar = UiHelper.findChildViewById(view, R.id.progress) as ProgressBar?
                    if (progressBar != null) {
                        id = R.id.download
                        val download = UiHelper.findChildViewById(view, R.id.download) as TextView?
                        if (download != null) {
                            id = R.id.share
                            val share = UiHelper.findChildViewById(view, R.id.share) as TextView?
                            if (share != null) {
                                id = R.id.feedback_button
                                val feedbackButton = UiHelper.findChildViewById(view, R.id.feedback_button) as TextView?
                                if (feedbackButton != null) {
                                    id = R.id.toolbar
                                    val toolbar = UiHelper.findChildViewById(view, R.id.toolbar) as MaterialToolbar?
                                    if (toolbar != null) {
                                        id = R.id.video_view
                                        val videoView = UiHelper.findChildViewById(view, R.id.video_view) as PlayerView?
                                        if (videoView != null) {
                                            // Reached only when all nine lookups succeed; the root
                                            // must be a ConstraintLayout for the cast.
                                            return PlayerBinding(
                                                view as ConstraintLayout, coverImage, progressBar, download,
                                                share, feedbackButton, toolbar, videoView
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

        // Each click builds a fresh PreviewClickListener with this activity and a fixed code, then
        // passes it the clicked view.
        with(binding) {
            videoView.isVisible = true
            setupToolbar(toolbar, R.string.preview)
            toolbar.setNavigationOnClickListener {
                // Goes through the back dispatcher, so any registered back callbacks run before
                // the activity finishes.
                onBackPressedDispatcher.onBackPressed()
            }
            share.setOnClickListener {
                PreviewClickListener(this@PreviewActivity, 2).onClick(it)
            }
            feedbackButton.setOnClickListener {
                PreviewClickListener(this@PreviewActivity, 3).onClick(it)
            }
            download.setOnClickListener {
                PreviewClickListener(this@PreviewActivity, 1).onClick(it)
            }
            coverUrl?.let { u ->
                coverImage.isVisible = true
                coverImage.loadImage(u)
            }
        }

        // Set right after binding and before any observer is attached.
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

        // prepare runs before load, and the view gets the player only after both, so it receives a
        // player that already has its media set.
        playerController.prepare(true, true)
        playerController.load(videoUrl ?: "")

        binding.videoView.player = playerController.player
    }

    /**
     * The player is released once, when the activity is destroyed; start and pause below follow
     * onStart and onStop.
     */
    override fun onDestroy() {
        super.onDestroy()
        // By this point onStop has already paused playback.
        playerController.release()
    }

    override fun onStart() {
        super.onStart()
        playerController.play()
    }

    override fun onStop() {
        super.onStop()
        playerController.pause()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
