/*
 * Acts on a video's popup menu choice. The handler is built with the list fragment and the video
 * that the menu belongs to. onMenuItemClick either shows the title sheet or asks the fragment's
 * view model to delete that video.
 */
package app.menu

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.videos.VideoDetailFragment
import app.videos.deleteVideo
import com.alranor.android.R
import com.alranor.android.data.models.local.VideoItem
import com.alranor.android.ui.main.videos.VideoListFragment

/** A video's menu on the Videos tab: rename opens the title sheet, delete deletes the video. */
class MenuItemHandler(private val fragment: VideoListFragment, private val item: VideoItem?) :
    PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // With no video, every choice returns false, so the menu click is left unhandled.
        val video = item ?: return false
        return when (menuItem.itemId) {
            R.id.action_rename -> {
                VideoDetailFragment().apply {
                    arguments = Bundle().apply {
                        putString("args_video_id", video.id)
                        putString("args_video_name", video.title)
                    }
                }.show(fragment.childFragmentManager, "VideoDetailFrag")
                true
            }
            R.id.action_delete -> {
                fragment.viewModel.deleteVideo(video)
                true
            }
            else -> false
        }
    }
}
