/*
 * Routes values from several observed streams to an options sheet fragment, using the
 * constructor's kind to pick how each value is read. Each branch casts the value to the type it
 * expects, so a kind paired with the wrong type throws ClassCastException. The preview branch
 * writes previewIndex and lastPreviewUri on the fragment, and the player-state branch later reads
 * previewIndex to stop that item. The list, input and progress branches update views through
 * binding, while the generation branch ends by resetting the view model and dismissing the sheet.
 */
package app.script.voice

import android.os.Bundle
import android.view.View
import android.text.InputFilter
import state.GenerationCredits
import state.GenerationFailed
import state.GenerationState
import state.GenerationSuccess
import state.ProgressState
import app.audio.PlayerState
import app.ui.dialog.CreditsDialog
import app.ui.list.CategoryChangedEvent
import app.ui.list.PreviewPlaybackEvent
import app.ui.list.VoiceEvent
import app.ui.list.VoiceSelectedEvent
import com.alranor.android.R
import com.alranor.android.data.models.local.VideoType

/**
 * Kinds 0 to 6 each select one branch; any other value, including a negative one, is treated as a
 * generation state.
 */
class ScriptVoiceObserver(
    @JvmField val fragment: OptionsSheetFragment,
    @JvmField val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A null value makes this non-null cast throw.
                val state = value as PlayerState
                when (state) {
                    PlayerState.PAUSED, PlayerState.COMPLETED -> {
                        // Stops the item at previewIndex, which the preview branch sets from the
                        // tapped position, when the preview is paused or has played to its end.
                        fragment.voiceAdapter?.stopPlayingAt(fragment.previewIndex)
                    }
                    else -> Unit
                }
            }
            1 -> {
                val event = value as VoiceEvent
                when (event) {
                    is PreviewPlaybackEvent -> {
                        fragment.previewIndex = event.position
                        val previewUri = event.voice.previewUri
                        // Load the preview only when it differs from the one already loaded
                        if (!previewUri.isNullOrEmpty() && previewUri != fragment.lastPreviewUri) {
                            // Stop and prepare before load so the new preview replaces the old
                            // one.
                            fragment.audioPlayer.stop()
                            fragment.audioPlayer.prepare(false, false)
                            fragment.audioPlayer.load(previewUri)
                            fragment.lastPreviewUri = previewUri
                        }
                        // A second tap on the same voice skips the load above and goes straight to
                        // this toggle, so it flips between pause and play.
                        if (fragment.audioPlayer.isPlaying()) {
                            fragment.analytics.logEvent("script_voice_preview_pause")
                            fragment.audioPlayer.pause()
                        } else {
                            fragment.analytics.logEvent("script_voice_preview_play")
                            fragment.audioPlayer.play()
                        }
                    }
                    is VoiceSelectedEvent -> {
                        fragment.analytics.logEvent("script_voice_selected")
                        // Selecting a voice only stores it on the view model and leaves preview
                        // playback untouched.
                        fragment.viewModel.selectedVoice = event.voice
                    }
                    else -> Unit
                }
            }
            2 -> {
                val event = value as CategoryChangedEvent
                fragment.viewModel.categoryId = event.category.id
            }
            3 -> {
                // A null list returns early, and an empty list changes nothing, so the list keeps
                // its earlier items and visibility.
                val list = value as List<*>? ?: return
                if (list.isNotEmpty()) {
                    // binding requires the observer to fire only while the view exists.
                    fragment.binding.secondaryList.visibility = View.VISIBLE
                    fragment.voiceAdapter?.setItems(list)
                }
            }
            4 -> {
                // The category list follows the same rule as the voice list: null returns early
                // and empty leaves it unchanged.
                val list = value as List<*>? ?: return
                if (list.isNotEmpty()) {
                    fragment.binding.list.visibility = View.VISIBLE
                    fragment.categoryAdapter?.setItems(list)
                }
            }
            5 -> {
                // A null video type falls through to the custom hint, two lines and a
                // 100-character limit.
                val videoType = value as VideoType?
                fragment.binding.input.hint = when (videoType) {
                    VideoType.LINK_TO_VIDEO, VideoType.REDDIT_TO_VIDEO -> fragment.getString(R.string.prompt_video_link)
                    VideoType.SCRIPT_TO_VIDEO -> fragment.getString(R.string.prompt_video_script_to_video)
                    else -> fragment.getString(R.string.prompt_video_custom)
                }
                // For example, SCRIPT_TO_VIDEO gives exactly five lines and LINK_TO_VIDEO gives
                // exactly two, since the minimum and maximum are set to the same value.
                fragment.binding.input.maxLines =
                    if (videoType == VideoType.SCRIPT_TO_VIDEO) 5
                    else 2
                fragment.binding.input.minLines =
                    if (videoType == VideoType.SCRIPT_TO_VIDEO) 5
                    else 2
                // SCRIPT_TO_VIDEO allows 1000 characters and every other type, null included,
                // allows 100.
                var maxLength = if (videoType == VideoType.SCRIPT_TO_VIDEO) 1000 else 100
                // This replaces the whole filter array, so any filter set earlier on the input is
                // dropped.
                fragment.binding.input.filters =
                    arrayOf(InputFilter.LengthFilter(maxLength))
                // The counter maximum is set from the same value as the length filter, so the
                // counter shows the limit the filter enforces.
                fragment.binding.inputLayout.counterMaxLength =
                    maxLength
                // Every video type shows the footer.
                val showFooter = when (videoType) {
                    else -> true
                }
                if (showFooter) {
                    fragment.binding.toggleContainer.visibility = View.VISIBLE
                } else {
                    fragment.binding.toggleContainer.visibility = View.GONE
                }
            }
            6 -> {
                val state = value as ProgressState
                // Hidden progress uses GONE, so the bar takes no space in the layout.
                fragment.binding.progressBar.visibility = if (state.visible) View.VISIBLE else View.GONE
            }
            else -> {
                val state = value as GenerationState
                when (state) {
                    is GenerationSuccess -> {
                        // Success and failure are handled the same way: the view model is reset
                        // and the sheet closes.
                        fragment.viewModel.reset()
                        fragment.dismiss()
                    }
                    is GenerationFailed -> {
                        fragment.viewModel.reset()
                        fragment.dismiss()
                    }
                    is GenerationCredits -> {
                        val currentCredits = state.currentCredits
                        // The progress bar is hidden before the credits dialog opens.
                        fragment.binding.progressBar.visibility = View.GONE
                        // The dialog goes on the parent's fragment manager rather than this
                        // sheet's own child manager, so it is not tied to the sheet that is
                        // dismissed below.
                        val fragmentManager = fragment.parentFragmentManager
                        val dialog = CreditsDialog()
                        val bundle = Bundle()
                        // Both credit amounts are passed to the dialog as floats in its arguments
                        // bundle.
                        bundle.putFloat("args_cur_credits", currentCredits)
                        bundle.putFloat("args_req_credits", state.requiredCredits)
                        dialog.arguments = bundle
                        dialog.show(fragmentManager, "CreditsFrag")
                        // The view model is reset only after the dialog has been shown with the
                        // credit values.
                        fragment.viewModel.reset()
                        fragment.dismiss()
                    }
                    else -> Unit
                }
            }
        }
    }

}
