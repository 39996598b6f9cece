package app.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alranor.android.data.models.local.VideoItem
import com.alranor.android.ui.preview.PreviewActivity

/**
 * Opens a video in the preview screen: its URL, cover and id go in the intent's extras.
 */
object VideoPlayer {
    fun intent(context: Context, item: VideoItem): Intent = Intent(context, PreviewActivity::class.java)
        .putExtra("arg_video_url", item.finalVideoUri)
        .putExtra("arg_cover_url", item.videoCoverUri)
        .putExtra("arg_video_id", item.id)

    fun play(activity: Activity, item: VideoItem) = activity.startActivity(intent(activity, item))
}
