package app.callbacks

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alranor.android.ui.main.videos.VideoListFragment
import app.videos.loadVideos

/** Pull to refresh on the Videos tab: loads the list again from its first page. */
class RefreshListener(private val fragment: VideoListFragment, private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.viewModel.loadVideos(true)
    }
}
