package preview

/** What PreviewViewModel asks the preview screen to do (PreviewEventObserver kind 2 handles each). */
sealed class PreviewEvent

/** The download has started: show the spinner. */
object ShowLoading : PreviewEvent()

/** The download failed: hide the spinner. */
object HideLoading : PreviewEvent()
