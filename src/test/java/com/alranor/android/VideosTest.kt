/*
 * Robolectric tests of the home screen's video tab against a local backend whose video list the
 * tests edit directly. Videos are added to the backend state as already finished, and the tab is
 * opened by clicking its bottom-navigation item. settle then advances the main looper's clock in
 * 50 ms steps until the adapter, views or backend reach the expected state. The tests cover pages
 * of 10, a refresh over the event bus, opening a preview, renaming and deleting from the item
 * menu, the empty state, and a page that fails to load.
 */
package com.alranor.android

import android.Manifest
import android.view.View
import android.widget.TextView
import app.callbacks.RefreshListener
import app.videos.VideoDetailFragment
import backend.BackendState
import com.alranor.android.ui.creator.CreatorActivity
import com.alranor.android.ui.main.HomeActivity
import com.alranor.android.ui.main.videos.VideoListFragment
import com.alranor.android.ui.preview.PreviewActivity
import events.EventBus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.widget.PopupMenu
import app.menu.MenuItemHandler
import com.alranor.android.data.models.local.VideoItem
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideosTest {
    @get:Rule val backend = TestBackend()

    /**
     * Each video goes in at index 0, so the newest comes first. Ids and titles count from the list
     * size: adding 2 to an empty list gives v1 then v0. Status 6 is what the backend's settle
     * leaves a finished video, so these need no processing.
     */
    private fun BackendState.User.addVideos(count: Int) = repeat(count) { n ->
        videos.add(0, BackendState.Video().apply {
            id = "v${videos.size}"; userId = this@addVideos.id; title = "Video ${videos.size}"; status = 6; requestType = 1
            // Both URLs point into the server's files/ path, but no bytes are stored under them.
            finalVideoUri = backend.server.url() + "files/$id.mp4"; videoCoverUri = backend.server.url() + "files/$id.jpg"
        })
    }

    private fun videosTab(): Pair<HomeActivity, VideoListFragment> {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.navigation_live).performClick()
        return activity to activity.shown()
    }

    private fun VideoListFragment.titles() = adapter.currentList.map { (it as com.alranor.android.data.models.local.VideoItem).title }

    @Test
    fun listPagesRefreshesOnTheBusAndOpensAVideo() {
        val user = signIn(backend)
        user.addVideos(14)
        val (activity, tab) = videosTab()
        // The first page holds 10 of the 14 videos. Scrolling to its last row then loads the other
        // 4.
        settle { tab.adapter.itemCount == 10 && tab.binding.progress.visibility == View.GONE }
        tab.binding.list.scrollToPosition(9)
        settle { tab.adapter.itemCount == 14 }
        assertEquals(View.GONE, tab.binding.emptyVideoContainer.visibility)

        // The new video, v14, goes to the top of the backend's list. Posting rfs_video_list on bus
        // channel 0 reloads the tab, which puts Video 14 and Video 13 first.
        user.addVideos(1)
        EventBus.post(0, "rfs_video_list")
        settle { tab.titles().take(2) == listOf("Video 14", "Video 13") }

        tab.binding.list.scrollToPosition(0)
        tab.binding.list.tapItem(0)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, intent.component?.className)
        assertEquals(user.videos[0].finalVideoUri, intent.getStringExtra("arg_video_url"))
        assertEquals(user.videos[0].videoCoverUri, intent.getStringExtra("arg_cover_url"))
        // The first backend video is v14, the one added last.
        assertEquals("v14", intent.getStringExtra("arg_video_id"))
    }

    @Test
    fun renameAndDeleteFromTheItemMenu() {
        val user = signIn(backend)
        user.addVideos(2)
        val (activity, tab) = videosTab()
        settle { tab.adapter.itemCount == 2 }

        fun menu(position: Int, item: Int) {
            settle { tab.binding.list.findViewHolderForAdapterPosition(position) != null }
            val more = tab.binding.list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ivMore)
            more.performClick()
            // The popup's choice, as the menu reports it.
            val popup = PopupMenu(activity, more).apply { inflate(R.menu.video_list_item_actions) }
            MenuItemHandler(tab, tab.adapter.currentList[position] as VideoItem).onMenuItemClick(popup.menu.findItem(item))
        }
        menu(0, R.id.action_rename)
        val sheet = activity.shown<VideoDetailFragment>()
        // Rename opens a sheet filled with the current title, and tapping its label saves the new
        // one.
        assertEquals("Video 1", sheet.binding.search.text.toString())
        sheet.binding.search.setText("Tea")
        sheet.binding.label.performClick()
        // The wait covers both the backend title and the list, since the list updates after the
        // backend call.
        settle { user.videos[0].title == "Tea" && tab.titles() == listOf("Tea", "Video 0") }

        // After the rename, position 1 holds Video 0, so deleting it leaves only Tea.
        menu(1, R.id.action_delete)
        settle { user.videos.size == 1 && tab.titles() == listOf("Tea") }
        menu(0, R.id.action_delete)
        settle { user.videos.isEmpty() && tab.binding.emptyVideoContainer.visibility == View.VISIBLE }
        settle { tab.titles().isEmpty() }
    }

    @Test
    fun emptyStatePullToRefreshAndAFailedPageKeepsTheList() {
        val user = signIn(backend)
        val (activity, tab) = videosTab()
        settle { tab.binding.emptyVideoContainer.visibility == View.VISIBLE }
        assertEquals(tab.getString(R.string.videos_empty), tab.requireView().findViewById<TextView>(R.id.message).text.toString())
        // With RECORD_AUDIO granted, the create button starts the creator screen.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        tab.binding.btnCreateVideo.performClick()
        assertEquals(CreatorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        user.addVideos(12)
        // Calls the tab's pull-to-refresh handler directly rather than by a swipe.
        RefreshListener(tab, 29).onRefresh()
        settle { tab.adapter.itemCount == 10 && tab.binding.emptyVideoContainer.visibility == View.GONE }
        // With the server stopped, loading the second page fails. The error toast appears, and the
        // 10 loaded rows and the hidden empty view stay as they were.
        backend.server.stop()
        tab.binding.list.scrollToPosition(9)
        settle { ShadowToast.getTextOfLatestToast() == tab.getString(R.string.base_base_unknown_error) }
        assertEquals(10, tab.adapter.itemCount)
        assertEquals(View.GONE, tab.binding.emptyVideoContainer.visibility)
    }
}
