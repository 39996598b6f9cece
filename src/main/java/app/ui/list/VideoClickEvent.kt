/*
 * Carries a clicked video and the view that was tapped.
 */
package app.ui.list

import android.view.View
import com.alranor.android.data.models.local.VideoItem

class VideoClickEvent(val item: VideoItem?, val view: View) : ListEvent()
