package app.videos

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.alranor.android.data.models.local.VideoItem
import com.alranor.android.data.source.repository.creator.CreatorRepository

/**
 * The Videos tab's list:
 * the videos loaded so far, nextOffset as the offset of the next page, and the list as it is shown.
 */
class VideoListViewModel(val creatorRepository: CreatorRepository) : BaseViewModel() {
    var videoList: List<VideoItem> = emptyList()
    var nextOffset = 0
    val videoListLiveData = MutableLiveData<List<VideoItem>>()
}
