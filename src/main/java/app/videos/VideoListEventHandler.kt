/*
 * Dispatches video list screen events, with the kind fixed per handler instance at construction.
 * Kind 0 takes list events: a preview logs an analytics event and plays the item, and a click logs
 * one and opens a popup of item actions. Kind 1 takes a published video list and updates the
 * refresh spinner, progress bar, empty view and adapter. Any other kind shows a toast for the
 * value taken as a string resource id.
 */
package app.videos

import ui.UiHelper
import app.ui.list.ListEvent
import app.ui.list.VideoClickEvent
import app.ui.list.VideoPreviewEvent
import app.player.VideoPlayer
import app.menu.MenuItemHandler
import com.alranor.android.R
import com.alranor.android.data.models.local.VideoItem
import com.alranor.android.ui.main.videos.VideoListFragment
import androidx.appcompat.widget.PopupMenu
import android.view.View

class VideoListEventHandler(private val fragment: VideoListFragment, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // value must be a ListEvent or the cast throws ClassCastException, and ListEvent
                // types other than these two are ignored.
                when (val event = value as ListEvent) {
                    is VideoPreviewEvent -> {
                        fragment.analytics.logEvent("preview_video")
                        VideoPlayer.play(fragment.requireActivity(), event.item)
                    }
                    is VideoClickEvent -> {
                        fragment.analytics.logEvent("show_video_list_options")
                        val context = fragment.requireContext()
                        val popup = PopupMenu(context, event.view)
                        popup.menuInflater.inflate(R.menu.video_list_item_actions, popup.menu)
                        // The clicked item is passed along so the chosen menu action applies to
                        // that video.
                        popup.setOnMenuItemClickListener(MenuItemHandler(fragment, event.item))
                        popup.show()
                    }
                    else -> {}
                }
            }
            1 -> {
                val videos = value as List<VideoItem>
                // Every published list stops the pull-to-refresh spinner, whether or not it holds
                // items.
                fragment.binding.swipe.isRefreshing = false
                if (videos.isNotEmpty()) {
                    fragment.binding.progress.visibility = View.GONE
                    fragment.binding.emptyVideoContainer.visibility = View.GONE
                    fragment.adapter.submitList(videos)
                } else {
                    // An empty list shows the empty-state view, and no rows are left behind it.
                    fragment.adapter.submitList(videos)
                    fragment.binding.emptyVideoContainer.visibility = View.VISIBLE
                    fragment.binding.progress.visibility = View.GONE
                }
            }
            else -> UiHelper.showToast(fragment.requireContext(), value as Int)
        }
    }
}
