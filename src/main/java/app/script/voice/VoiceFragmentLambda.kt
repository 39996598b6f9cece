/*
 * Handles every callback of VoiceSelectFragment in one class, chosen by caseId: 0 takes player
 * state, 1 takes voice list events, 2 and 3 take the voice and category lists, 4 takes the
 * generation state, and any other id takes a toast resource. Each instance reads and writes the
 * owning fragment's public fields (previewPosition, previewUri, chipIds, voiceAdapter), so these
 * fields are state shared between the fragment and these callbacks.
 */
package app.script.voice

import android.os.Bundle
import android.view.View
import app.ui.list.PreviewPlaybackEvent
import app.ui.list.VoiceEvent
import app.ui.list.VoiceSelectedEvent
import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.alranor.android.R
import com.alranor.android.data.models.local.CategoryItem
import app.ui.dialog.CreditsDialog
import events.EventBus
import state.GenerationCredits
import state.GenerationFailed
import state.GenerationProcessing
import state.GenerationState
import state.GenerationSuccess
import imageloading.ChipTarget
import app.audio.PlayerState
import ui.UiHelper

class VoiceFragmentLambda(
    val owner: VoiceSelectFragment,
    val caseId: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (caseId) {
            0 -> when (value as PlayerState) {
                // When playback completes, the adapter stops the preview at previewPosition, which
                // case 1 sets before each play or pause.
                PlayerState.COMPLETED -> owner.voiceAdapter?.stopPlayingAt(owner.previewPosition)
                else -> {}
            }
            1 -> when (val event = value as VoiceEvent) {
                is PreviewPlaybackEvent -> {
                    owner.previewPosition = event.position
                    val uri = event.voice.previewUri
                    val player = owner.audioPlayer
                    // The player is stopped and reloaded only for a non-empty URI that differs
                    // from the last loaded one. The same URI keeps its loaded source, and a null
                    // or empty URI loads nothing.
                    if (!uri.isNullOrEmpty() && (uri.isEmpty() || uri != owner.previewUri)) {
                        player.stop()
                        player.prepare(false, false)
                        player.load(uri)
                        owner.previewUri = uri
                    }
                    // Each preview tap toggles playback: it pauses if the player is playing and
                    // plays otherwise, logging a separate analytics event for each.
                    if (player.isPlaying()) {
                        owner.analytics.logEvent("script_voice_preview_pause")
                        player.pause()
                    } else {
                        owner.analytics.logEvent("script_voice_preview_play")
                        player.play()
                    }
                }
                is VoiceSelectedEvent -> {
                    owner.analytics.logEvent("ttv_voice_selected")
                    // The selection is stored on the view model and not on the fragment.
                    owner.viewModel.selectedVoice = event.voice
                }
                else -> Unit
            }
            2 -> {
                val items = value as List<Any?>?
                if (!items.isNullOrEmpty()) {
                    owner.binding.rvVoices.visibility = View.VISIBLE
                    owner.voiceAdapter?.setItems(items)
                }
            }
            3 -> {
                val categories = value as List<CategoryItem>?
                owner.binding.chipGroup.removeAllViews()
                categories?.forEach { category ->
                    val chip = Chip(owner.requireContext(), null).apply {
                        text = category.displayName
                        isChipIconVisible = true
                        setChipIconSizeResource(R.dimen.md_chip_icon_size)
                        // Glide loads the category icon into a ChipTarget that wraps this chip.
                        Glide.with(this).load(category.iconLink).into(ChipTarget(this))
                    }
                    chip.isChecked = category.isSelected
                    owner.binding.chipGroup.addView(chip)
                    // Maps the chip's view id to the category id, so the fragment's checked-state
                    // listener can turn checked chip ids back into category ids.
                    owner.chipIds[chip.id] = category.id
                }
            }
            4 -> when (val state = value as GenerationState?) {
                is GenerationProcessing -> {
                    owner.binding.progress.visibility = View.VISIBLE
                }
                is GenerationSuccess -> {
                    owner.analytics.logEvent("generate_ttv_success")
                    owner.binding.progress.visibility = View.GONE
                    // Posts rfs_processing_count on the event bus, then shows a toast and finishes
                    // the activity, which ends this screen after a successful generation.
                    EventBus.post(1, "rfs_processing_count")
                    UiHelper.showToast(owner.requireActivity(),
                        R.string.videos_processing_later)
                    owner.requireActivity().finish()
                }
                is GenerationFailed -> {
                    owner.binding.progress.visibility = View.GONE
                    UiHelper.showToast(owner.requireActivity(),
                        R.string.text_scrape_failed)
                }
                is GenerationCredits -> {
                    // When credits are short, the progress is hidden and CreditsDialog opens with
                    // the current and required credits as float arguments under args_cur_credits
                    // and args_req_credits.
                    val current = state.currentCredits
                    owner.binding.progress.visibility = View.GONE
                    CreditsDialog().apply {
                        arguments = Bundle().apply {
                            putFloat("args_cur_credits", current)
                            putFloat("args_req_credits",
                                state.requiredCredits)
                        }
                    }.show(owner.childFragmentManager, "CreditsFrag")
                }
                else -> {}
            }
            else -> {
                // Any caseId above 4 treats the value as an Int string resource for a toast. A
                // value of any other type throws ClassCastException.
                UiHelper.showToast(owner.requireActivity(), value as Int)
            }
        }
    }
}
