/*
 * Runs the video creator screen. It reads an optional preselected template from the launching
 * intent, wires the canvas, footer, back, navigation and badge controls to the editor view model,
 * and starts the view model's editor session. Clicks and observed values go to
 * CreatorClickListener and EditorActionHandler instances that differ only by an integer index.
 * Each bottom navigation tab shows its own fragment. updateProgress drives the progress bar and
 * time text from the shared AudioPlayer, and onDestroy releases that player and removes the event
 * bus listener stored under key 0.
 */
package com.alranor.android.ui.creator

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.drawToBitmap
import androidx.lifecycle.viewModelScope
import app.audio.AudioPlayer
import base.BaseActivity
import events.EventBus
import app.avatar.ui.AvatarFragment
import app.color.ColorSettingsFragment
import app.cyranex.CyraNexFragment
import app.editor.CreatorClickListener
import app.editor.EditorActionHandler
import app.editor.RefreshObserver
import app.template.TemplatePickerFragment
import com.alranor.android.R
import com.alranor.android.data.models.local.VideoTemplate
import app.databinding.HomeBinding
import app.editor.TemplateEditorViewModel
import extensions.setOnSafeClickListener
import kotlinx.coroutines.launch
import helpers.observe
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.analytics.AnalyticsTracker

class CreatorActivity : BaseActivity<HomeBinding>() {

    private val editorViewModel: TemplateEditorViewModel by viewModel()
    val analytics: AnalyticsTracker by lazy { get() }
    /**
     * Built lazily on first use, so it is never created if neither a tab nor progress polling
     * touches it; it reports through EditorActionHandler index 0.
     */
    val player: AudioPlayer by lazy { AudioPlayer(this, EditorActionHandler(this, 0)) }

    /**
     * Both start null and are only read here, as the background fragment's default arguments.
     */
    var currentBgImage: String? = null
    var currentBgColor: String? = null

    companion object {
        /**
         * Intent extra key for the optional VideoTemplate that is applied at startup.
         */
        const val KEY_TEMPLATE = "args_template"
        const val DEFAULT_TAB = 0
    }

    override fun inflateBinding(inflater: LayoutInflater) =
        HomeBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From API 34 the typed overload is used; older versions use the untyped call with a safe
        // cast, so an extra of another type yields null rather than an exception.
        val preselected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            intent.getParcelableExtra(KEY_TEMPLATE, VideoTemplate::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(KEY_TEMPLATE) as? VideoTemplate
        }

        binding.avatar.setAvatarListener { _: Any? -> }
        binding.footer.setOnClickListener(CreatorClickListener(this, 0))
        // The canvas is rendered to a bitmap at click time, so generateVideo receives whatever the
        // avatar view shows at that moment.
        binding.next.setOnSafeClickListener { editorViewModel.generateVideo(binding.avatar.drawToBitmap()) }
        binding.back.setOnClickListener(CreatorClickListener(this, 1))
        // Returning true lets the navigation view mark the tapped item as selected.
        binding.navigation.setOnItemSelectedListener { item ->
            selectTab(item.itemId)
            true
        }
        binding.badge.setOnClickListener(CreatorClickListener(this, 2))

        observe(editorViewModel.toastMessage, this, EditorActionHandler(this, 1))
        observe(editorViewModel.videoTitle, this, EditorActionHandler(this, 2))
        observe(editorViewModel.eventQueue, this, EditorActionHandler(this, 3))
        // The listener is registered under key 0, the same key onDestroy removes.
        EventBus.subscribe(0, this, RefreshObserver(editorViewModel, 0))

        // The stored count plus one numbers this draft: a stored 2 gives draftNumber 3 and the
        // title "Untitled 3".
        val draftNumber = editorViewModel.prefs.getInt("video_draft_count") + 1
        editorViewModel.draftNumber = draftNumber
        editorViewModel.videoTitle.value = "Untitled $draftNumber"

        // A template is applied only when the intent carried one; otherwise the editor starts with
        // none selected.
        if (preselected != null) {
            editorViewModel.selectTemplate(preselected, true)
        }

        // Launched in viewModelScope, so the session is tied to the view model's lifetime rather
        // than to this activity instance, and is cancelled when the view model is cleared.
        editorViewModel.viewModelScope.launch {
            editorViewModel.runEditorSession()
        }
    }

    override fun onDestroy() {
        // The player is released and the listener removed before the superclass teardown runs.
        player.release()
        EventBus.listeners.remove(0)
        super.onDestroy()
    }

    /** The bottom navigation's tabs: each opens its sheet over the canvas. */
    fun selectTab(itemId: Int) {
        when (itemId) {
            R.id.navigation_templates -> {
                analytics.logEvent("show_avatar_selection")
                TemplatePickerFragment().apply { arguments = Bundle() }.show(supportFragmentManager, "TemplateFrag")
            }
            R.id.navigation_avatars -> {
                analytics.logEvent("show_avatar_selection")
                AvatarFragment().apply { arguments = Bundle() }.show(supportFragmentManager, "CyraNexFrag")
            }
            R.id.navigation_background -> {
                analytics.logEvent("show_bg_selection")
                // The current background values become the fragment's defaults; either may be
                // null.
                ColorSettingsFragment().apply {
                    arguments = Bundle().apply {
                        putString("args_default_color", currentBgColor)
                        putString("args_default_image", currentBgImage)
                    }
                }.show(supportFragmentManager, "BackgroundFrag")
            }
            R.id.navigation_script -> {
                analytics.logEvent("show_script_selection")
                // The script tab starts in script input mode (2), without the previous audio.
                editorViewModel.inputMode = 2
                // The media container is hidden and the player stopped and cleared before the
                // script fragment opens.
                binding.mediaContainer.visibility = View.GONE
                player.stop()
                player.clear()
                editorViewModel.setAudio(null)
                CyraNexFragment().apply { arguments = Bundle() }.show(supportFragmentManager, "EditScriptFrag")
            }
        }
    }

    /**
     * Update progress bar and timestamp text from player position.
     * Returns early when the player has no duration or is not playing.
     * Reschedules itself every second until progress reaches 100.
     */
    fun updateProgress() {
        // Progress is expressed as a percentage, so the maximum stays fixed at 100.
        binding.progress.max = 100
        val totalMs = player.player?.duration ?: 0L
        val currentMs = player.player?.currentPosition ?: 0L
        editorViewModel.videoLength = totalMs
        // videoLength is written even when zero; returning here keeps the division below from
        // dividing by zero.
        if (totalMs == 0L) return

        // While paused nothing is rescheduled, so polling ends until something calls
        // updateProgress again.
        if (!player.isPlaying()) return

        // With totalMs 180000 and currentMs 45000, pct is 25 and the text reads "00:45"; minOf
        // caps pct at 100 if the position runs past the duration.
        val pct = ((currentMs * 100) / totalMs).toInt()
        binding.progress.progress = minOf(pct, 100)
        binding.title.text = String.format(
            "%02d:%02d",
            currentMs / 1000 / 60,
            (currentMs / 1000) % 60
        )

        // Each call posts at most one follow-up on the progress view, one second later.
        if (binding.progress.progress < 100) {
            binding.progress.postDelayed({ updateProgress() }, 1000L)
        }
    }

}
