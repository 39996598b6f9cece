/*
 * Routes clicks from several screens through one listener: kind picks a branch, and that branch
 * casts target and payload to the types it expects. Each branch then reads input from a binding or
 * adapter, and may log analytics, call a view model, show a toast or dismiss a sheet. Callers must
 * pair each kind with matching target and payload types, or the cast throws ClassCastException.
 * The list branches (1, 3, 5) update single-selection flags in the holder's adapter before firing
 * the holder's callback. Background work is launched in a view model's scope, and the sheet may be
 * dismissed without waiting for it.
 */
package app.script.voice

import android.view.View
import androidx.lifecycle.viewModelScope
import com.alranor.android.R
import app.avatar.AvatarClickEvent
import app.avatar.ui.AvatarHolder
import app.databinding.AudioInputBinding
import app.databinding.FeedbackBinding
import app.databinding.FormBinding
import app.databinding.SettingsBinding
import app.databinding.SearchBinding
import app.feedback.FeedbackFragment
import app.record.AudioRecordFragment
import ui.UiHelper
import app.title.VideoTitleFragment
import app.ui.list.CategoryChangedEvent
import app.ui.list.CategoryHolder
import app.ui.list.StyleHolder
import app.ui.list.VideoPreviewEvent
import app.ui.list.VideoHolder
import app.ui.list.VideoStyleItem
import app.cyranex.CyraNexFragment
import app.videos.VideoDetailFragment
import app.videos.updateTitle
import com.alranor.android.data.models.local.CategoryItem
import com.alranor.android.data.models.local.CyraNex
import com.alranor.android.data.models.local.VideoItem
import com.alranor.android.data.models.local.VideoStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shared click listener; kind selects which action runs
class ClickHandler(
    val kind: Int,
    val target: Any,
    val payload: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Kinds 0 through 8 each have a branch, and any other value, including a negative one,
        // runs the feedback branch.
        when (kind) {
            0 -> {          // Generate-TTV button
                val frag = target as OptionsSheetFragment
                val binding = payload as SettingsBinding
                frag.analytics.logEvent("generate_ttv_video")
                val msg = binding.input.text.toString()
                // Only an empty string is rejected, so text made of spaces still reaches generate.
                if (msg.isNotEmpty()) {
                    frag.viewModel.generate(msg)
                } else {
                    UiHelper.showToast(frag.requireActivity(), R.string.please_enter_text)
                }
            }
            1 -> {          // Category card click
                val holder = target as CategoryHolder
                val category = payload as CategoryItem
                // bindingAdapterPosition is -1 when the holder is not bound to an adapter
                // position, and then the selection update is skipped.
                if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.getItemCount()) {
                    // The selection flag is set on the adapter's item at the holder's position,
                    // while the callback below reports the bound payload.
                    val item = holder.adapter.getItem(holder.bindingAdapterPosition) as CategoryItem
                    if (!item.isSelected) {
                        item.isSelected = true
                        val count = holder.adapter.getItemCount()
                        val prev = holder.adapter.selectedPosition
                        // A previous position outside the list is ignored: with 5 items, a prev of
                        // -1 or 5 clears nothing.
                        if (prev in 0 until count) (holder.adapter.getItem(prev) as CategoryItem).isSelected = false
                        // Both rows are redrawn so the new and old selection states show. The
                        // second call uses selectedPosition as read now, and this code never
                        // writes it.
                        holder.adapter.notifyItemChanged(holder.bindingAdapterPosition)
                        holder.adapter.notifyItemChanged(holder.adapter.selectedPosition)
                    }
                }
                // The callback fires on every click, even when the position check failed or the
                // item was already selected.
                holder.clickCallback?.invoke(CategoryChangedEvent(category))
            }
            2 -> {          // Video item click
                val holder = target as VideoHolder
                val video = payload as VideoItem
                // Video clicks keep no selection state and only forward the preview event.
                holder.clickCallback?.invoke(VideoPreviewEvent(video))
            }
            3 -> {          // Style item click
                val holder = target as StyleHolder
                val style = payload as VideoStyle
                // Same single-selection steps as the category branch, applied to VideoStyle items.
                if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.getItemCount()) {
                    val item = holder.adapter.getItem(holder.bindingAdapterPosition) as VideoStyle
                    if (!item.isSelected) {
                        item.isSelected = true
                        val count = holder.adapter.getItemCount()
                        val prev = holder.adapter.selectedPosition
                        if (prev in 0 until count) (holder.adapter.getItem(prev) as VideoStyle).isSelected = false
                        holder.adapter.notifyItemChanged(holder.bindingAdapterPosition)
                        holder.adapter.notifyItemChanged(holder.adapter.selectedPosition)
                    }
                }
                // Fires even when the style was already selected.
                holder.clickCallback?.invoke(VideoStyleItem(style))
            }
            4 -> {          // Upload button
                val binding = target as AudioInputBinding
                val frag = payload as AudioRecordFragment
                val name = binding.input.text.toString()
                val audioFile = frag.audioFile
                when {
                    // The name is checked first, so an empty name is reported even if no audio was
                    // recorded.
                    name.isEmpty() -> UiHelper.showToast(frag.requireActivity(), R.string.please_enter_a_name)
                    // durationMs is in milliseconds: 2999 is rejected and 3000 is accepted.
                    audioFile == null || frag.durationMs < 3000L -> UiHelper.showToast(frag.requireActivity(), R.string.please_record_at_least_3_seconds_of_audio_before_uploading)
                    else -> {
                        val uploader = frag.uploader
                        // The path is taken before dismiss, so the coroutine does not read the
                        // fragment afterwards.
                        val path = audioFile.absolutePath
                        // The upload runs on the IO dispatcher in the uploader's view model scope,
                        // and the sheet is dismissed without waiting for createAvatar.
                        uploader.viewModelScope.launch(Dispatchers.IO) { uploader.createAvatar(name, path) }
                        frag.dismiss()
                    }
                }
            }
            5 -> {          // Avatar image click
                val holder = target as AvatarHolder
                val avatar = payload as CyraNex
                // Same single-selection steps, but the previous choice is read from
                // playingPosition.
                if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.getItemCount()) {
                    val item = holder.adapter.getItem(holder.bindingAdapterPosition) as CyraNex
                    if (!item.isSelected) {
                        item.isSelected = true
                        val count = holder.adapter.getItemCount()
                        // The avatar adapter tracks its choice in playingPosition, not
                        // selectedPosition.
                        val prev = holder.adapter.playingPosition
                        if (prev in 0 until count) (holder.adapter.getItem(prev) as CyraNex).isSelected = false
                        holder.adapter.notifyItemChanged(holder.bindingAdapterPosition)
                        holder.adapter.notifyItemChanged(holder.adapter.playingPosition)
                    }
                }
                holder.clickCallback?.invoke(AvatarClickEvent(avatar))
            }
            6 -> {          // Save name
                val binding = target as SearchBinding
                val frag = payload as VideoTitleFragment
                val newName = binding.search.text.toString()
                // An empty name skips the save, but the sheet is still dismissed below.
                if (newName.isNotEmpty()) {
                    frag.analytics.logEvent("video_title_changed")
                    val viewModel = frag.viewModel
                    viewModel.setVideoName(newName)
                }
                frag.dismiss()
            }
            7 -> {          // OK button click
                val frag = target as CyraNexFragment
                val binding = payload as FormBinding
                // In inputMode 2 the typed text goes to generateAudio and the sheet stays open.
                // Any other mode uses the recorded file.
                if (frag.inputMode == 2) {
                    val text = binding.input.text.toString()
                    if (text.isNotEmpty()) {
                        frag.analytics.logEvent("generate_audio")
                        val viewModel = frag.viewModel
                        // Generation runs on the main dispatcher, and the sheet is not dismissed
                        // in this mode.
                        viewModel.viewModelScope.launch(Dispatchers.Main) { viewModel.generateAudio(text) }
                    } else {
                        UiHelper.showToast(frag.requireContext(), R.string.please_enter_text)
                    }
                } else if (frag.audioFile != null) {
                    // Recording is stopped before its file path is handed to the editor view
                    // model.
                    frag.stopRecording()
                    frag.analytics.logEvent("recorded_audio_selected")
                    frag.editorViewModel.setAudio(frag.audioFile?.absolutePath)
                    frag.dismiss()
                } else {
                    UiHelper.showToast(frag.requireContext(), R.string.please_record_audio_lowercase)
                }
            }
            8 -> {          // Save title
                val binding = target as SearchBinding
                val frag = payload as VideoDetailFragment
                val newTitle = binding.search.text.toString()
                // An empty title is not saved, but the sheet still closes.
                if (newTitle.isNotEmpty()) {
                    frag.analytics.logEvent("video_title_changed")
                    val viewModel = frag.viewModel
                    val videoId = frag.videoId
                    // videoId and newTitle are read before dismiss and captured by the coroutine,
                    // which runs on IO.
                    viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.updateTitle(videoId, newTitle) }
                }
                frag.dismiss()
            }
            else -> {       // Feedback submit
                val binding = target as FeedbackBinding
                val frag = payload as FeedbackFragment
                val txt = binding.input.text.toString()
                // This is logged before validation, so rejected submits with no rating are counted
                // too.
                frag.analytics.logEvent("submit_feedback")
                val rating = binding.rating
                // A rating of 0 stars means none was picked, so the submit is refused and the
                // sheet stays open.
                if (rating.rating == 0f) {
                    UiHelper.showToast(frag.requireActivity(), R.string.please_select_rating)
                } else {
                    val viewModel = frag.viewModel
                    val stars = rating.rating
                    // The text may be empty: only the star rating is required.
                    val improvement = frag.defaultCategory
                    viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.submitFeedback(stars, improvement, txt) }
                    frag.dismiss()
                }
            }
        }
    }
}
