/*
 * Deeplink event carrying the video item resolved from a link.
 */
package app.video

import com.alranor.android.data.models.local.VideoItem

class VideoSelected(
    val video: VideoItem,
) : DeeplinkEvent()
