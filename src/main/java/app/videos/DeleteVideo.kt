/*
 * Deletes a video through creatorRepository; only on success with a non-empty cached list is it
 * removed from videoList and the list republished.
 */
package app.videos

import androidx.lifecycle.viewModelScope
import com.alranor.android.data.models.local.VideoItem
import com.alranor.android.data.source.network.Resource
import kotlinx.coroutines.launch

fun VideoListViewModel.deleteVideo(item: VideoItem) {
    viewModelScope.launch {
        val result = creatorRepository.deleteVideo(item.id)
        if (result is Resource.Success && videoList.isNotEmpty()) {
            val newList = videoList.toMutableList()
            // remove matches by data-class equality and drops the first equal entry, so an item
            // whose fields differ from the cached one stays.
            newList.remove(item)
            videoList = newList
            videoListLiveData.value = newList
        }
    }
}
