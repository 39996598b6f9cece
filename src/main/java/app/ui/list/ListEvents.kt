package app.ui.list

import com.alranor.android.data.models.local.CategoryItem
import com.alranor.android.data.models.local.VideoItem
import com.alranor.android.data.models.local.VideoStyle
import com.alranor.android.data.models.local.VideoTemplate
import com.alranor.android.data.models.local.VoiceItem

/** What a list item reports to its screen. */
open class ListEvent

/** A tap on a video card: open it. */
class VideoPreviewEvent(val item: VideoItem) : ListEvent()

/** A tap on a style of the Create tab. */
class VideoStyleItem(val style: VideoStyle) : ListEvent()

/** A tap on a category of the script sheet. */
class CategoryChangedEvent(val category: CategoryItem) : ListEvent()

/** A tap on a template card. */
class TemplateClickEvent(val template: VideoTemplate) : ListEvent()


/** A tap on a voice card: its play button, or the card itself. */
sealed class VoiceEvent : ListEvent()

/** Play or pause the preview of voice, the item at position. */
class PreviewPlaybackEvent(val voice: VoiceItem, val position: Int) : VoiceEvent()

/** voice is chosen. */
class VoiceSelectedEvent(val voice: VoiceItem) : VoiceEvent()
