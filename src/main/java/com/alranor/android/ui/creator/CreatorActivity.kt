package com.alranor.android.ui.creator

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.lifecycle.viewModelScope
import audio.AudioPlayerHolder
import base.BaseActivity
import bus.EventBus
import com.alranor.android.data.models.local.VideoTemplate
import app.databinding.HomeBinding
import app.editor.TemplateEditorViewModel
import extensions.setThrottledClickListener
import kotlinx.coroutines.launch
import livedata.observe
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import store.TemplateStore

class CreatorActivity : BaseActivity<HomeBinding>() {

    private val editorViewModel: TemplateEditorViewModel by viewModel()
    private val templateStore: TemplateStore by lazy { get() }
    private val playerHolder: AudioPlayerHolder by lazy { AudioPlayerHolder(this) }

    var templateId: String? = null
    var draftTitle: String? = null

    companion object {
        const val KEY_TEMPLATE = "args_template"
        const val DEFAULT_TAB = 0
    }

    override fun inflateBinding(inflater: LayoutInflater) =
        HomeBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 34 and later the typed overload is used; older levels use the deprecated untyped
        // call with a safe cast, so an extra of another type becomes null.
        val preselected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            intent.getParcelableExtra(KEY_TEMPLATE, VideoTemplate::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(KEY_TEMPLATE) as? VideoTemplate
        }

        binding.avatar.setAvatarListener { _: Any? -> }
        binding.footer.setOnClickListener { editorViewModel.onBrowseClick() }
        binding.next.setThrottledClickListener { editorViewModel.onNextClick(this@CreatorActivity, binding) }
        binding.avatarImage.setOnClickListener { editorViewModel.onAvatarClick() }
        binding.navigation.setOnItemSelectedListener { item ->
            editorViewModel.selectTab(item.itemId)
            true
        }
        binding.badge.setOnClickListener { editorViewModel.onSelectClick() }

        observe(editorViewModel.uiState, this) { binding.avatar.setConfig(it.config, it.changes) }
        observe(editorViewModel.loadingState, this) { draftTitle = it }
        observe(editorViewModel.eventQueue, this) { updateProgress() }
        EventBus.register(0, this) { editorViewModel.onRemoteFlagChanged(it) }

        // The stored count plus one numbers this draft: a stored 2 gives progressStep 3 and the
        // title "Untitled 3".
        val turn = editorViewModel.prefs.getInt("video_draft_count") + 1
        editorViewModel.progressStep = turn
        editorViewModel.loadingState.value = "Untitled $turn"

        // A template passed in the intent is selected before the editor session is launched.
        if (preselected != null) {
            editorViewModel.selectTemplate(preselected, pickFirst = true)
        }

        editorViewModel.viewModelScope.launch {
            editorViewModel.runEditorSession()
        }
    }

    override fun onDestroy() {
        playerHolder.release()
        // Drops the listener registered under key 0 in onCreate, so the bus no longer calls into
        // this destroyed activity.
        EventBus.listeners.remove(0)
        super.onDestroy()
    }

    /**
     * Update progress bar and timestamp text from player position.
     * Returns early when the player has no duration or is not playing.
     * Reschedules itself every second until progress reaches 100.
     */
    fun updateProgress() {
        binding.progress.max = 100
        val totalMs = playerHolder.player?.D1() ?: 0L
        val currentMs = playerHolder.player?.y1() ?: 0L
        editorViewModel.timestamp = totalMs
        // timestamp is written even when zero; returning here keeps the division below from
        // dividing by zero.
        if (totalMs == 0L) return

        if (!playerHolder.isPlaying()) return

        // For example, 45000 of 180000 ms gives 25, and the title reads "00:45".
        val pct = ((currentMs * 100) / totalMs).toInt()
        binding.progress.progress = minOf(pct, 100)
        binding.title.text = String.format(
            "%02d:%02d",
            currentMs / 1000 / 60,
            (currentMs / 1000) % 60
        )

        // Once progress reaches 100, or either early return above is taken, the next tick is never
        // posted.
        if (binding.progress.progress < 100) {
            binding.progress.postDelayed({ updateProgress() }, 1000L)
        }
    }

}
