package app.editor

/** What the editor's view model asks its screen to do (CreatorActivity, through EditorActionHandler). */
sealed class EditorAction

/** Show the generation status (VideoGenerateJob sends it when the uploads start). */
object ShowStatus : EditorAction()

/** The video was sent: the editor closes and the video list refreshes. */
object CloseEditor : EditorAction()

/** No avatar is chosen any more. */
object ClearAvatar : EditorAction()

/** The video needs more credits than the user has. */
data class InsufficientCredits(val curCredits: Float, val reqCredits: Float) : EditorAction()

/** Where a video generation stands. */
enum class GenerationStatus { STARTED, UPLOADED, SUCCESS, FAILURE, FAILURE_SILENT }
