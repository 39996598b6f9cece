/*
 * Triggers paging of the video list. On each scroll it compares the item count with the count
 * recorded at the last load. It calls loadVideos(false) when the last visible item nears the end,
 * and the loading flag blocks repeat requests until the count grows.
 */
package app.videos

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alranor.android.ui.main.videos.VideoListFragment

class VideoListScrollListener(layoutManager: GridLayoutManager, private val fragment: VideoListFragment) : RecyclerView.OnScrollListener() {
    private var previousTotal: Int = 0
    private var loading: Boolean = false
    private val layoutManager: LinearLayoutManager = layoutManager
    /**
     * With 10 items and a threshold of 5, a load starts once the last visible position reaches 6,
     * since 6 + 5 > 10.
     */
    var visibleThreshold: Int = 5

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        // A shrinking count, such as after a refresh, lowers the baseline. At zero, paging waits
        // until items arrive.
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount
            if (totalItemCount == 0) loading = true
        }

        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }

        // Request the next page once the last visible item comes within the threshold of the end
        if (!loading && lastVisibleItem + visibleThreshold > totalItemCount) {
            fragment.viewModel.loadVideos(false)
            loading = true
        }
    }
}
