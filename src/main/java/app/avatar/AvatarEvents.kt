package app.avatar

import com.alranor.android.data.models.local.CyraNex

/** A tap on an avatar card. */
class AvatarClickEvent(val avatar: CyraNex)

/** How creating a camera avatar ended; discarding the recording also sends SUCCESS, which closes the camera screen. */
enum class AvatarResult { SUCCESS, FAILURE }

/** What the camera screen is told on AvatarUploader.readyEvent. */
object RecordingStartEvent

object RecordingReady

object GeneratingAvatar
