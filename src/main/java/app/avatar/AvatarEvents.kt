package app.avatar

import com.alranor.android.data.models.local.CyraNex

/** A tap on an avatar card (also named AvatarSelectEvent). */
class AvatarClickEvent(val avatar: CyraNex)

/** How creating a camera avatar ended. */
enum class AvatarDeleteEvent { SUCCESS, FAILURE }

/** What the camera screen is told on AvatarUploader.readyEvent. */
object RecordingStartEvent

object RecordingReady

object GeneratingAvatar
