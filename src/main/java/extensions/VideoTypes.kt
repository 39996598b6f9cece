package extensions

import androidx.annotation.ColorRes
import com.alranor.android.R
import com.alranor.android.data.models.local.VideoType

/** The colour of each kind of video on the Create tab's cards. */
object VideoTypes {
    @ColorRes
    fun colorRes(type: VideoType): Int = when (type) {
        VideoType.TOPIC_TO_VIDEO -> R.color.type_topic
        VideoType.SCRIPT_TO_VIDEO -> R.color.type_script
        VideoType.LINK_TO_VIDEO -> R.color.type_link
        VideoType.REDDIT_TO_VIDEO -> R.color.type_reddit
    }
}
