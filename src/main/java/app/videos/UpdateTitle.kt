/*
 * Renames a video on the server and mirrors the new title in the cached list. An empty id or title
 * is rejected with a toast before any request. After a successful update, the matching entry is
 * replaced by a copy carrying the new title, and the list is republished.
 */
package app.videos

import androidx.lifecycle.viewModelScope
import ui.ToastUtils
import com.alranor.android.R
import com.alranor.android.data.models.remote.VideoTitleRequest
import com.alranor.android.data.source.network.Resource
import kotlinx.coroutines.launch

fun VideoListViewModel.updateTitle(videoId: String?, title: String) {
    viewModelScope.launch {
        if (videoId.isNullOrEmpty() || title.isEmpty()) {
            ToastUtils.showToast(R.string.missing_required_fields, context)
            return@launch
        }

        val request = VideoTitleRequest(videoId = videoId!!, title = title)
        val result = creatorRepository.updateTitle(request)
        if (result is Resource.Success && videoList.isNotEmpty()) {
            var newList = videoList.toMutableList()
            var video = newList.firstOrNull { it.id == videoId }
            // An id that is not in the cached list leaves both videoList and the LiveData
            // unchanged.
            if (video != null) {
                val videoIndex = newList.indexOf(video)
                video = video.copy(title = title)
                newList[videoIndex] = video
                videoList = newList
                videoListLiveData.value = newList
            }
        }
    }
}
