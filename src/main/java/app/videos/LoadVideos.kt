package app.videos

import androidx.lifecycle.viewModelScope
import ui.ToastUtils
import com.alranor.android.R
import com.alranor.android.data.source.network.Resource
import kotlinx.coroutines.launch

fun VideoListViewModel.loadVideos(refresh: Boolean) {
    viewModelScope.launch {
        // A refresh restarts from offset zero and drops the accumulated list before requesting.
        if (refresh) {
            nextOffset = 0
            videoList = emptyList()
        }
        when (val result = creatorRepository.getVideoList(10, nextOffset)) {
            is Resource.Success -> {
                val newVideos = result.data
                if (newVideos.isNotEmpty()) {
                    // nextOffset advances by the items received, so it works as an item offset: two full
                    // loads of 10 make it 20.
                    nextOffset += newVideos.size
                    videoList = videoList + newVideos
                    videoListLiveData.value = videoList
                } else {
                    // An empty result (the end of the list) publishes the list as it is; videoList
                    // and nextOffset stay as they were.
                    videoListLiveData.value = videoList
                }
            }
            else -> {
                ToastUtils.showToast(R.string.base_base_unknown_error, context)
                videoListLiveData.value = videoList
            }
        }
    }
}
