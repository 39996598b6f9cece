package app.video

/** What handling a link came to (DeeplinkHandlerCoroutine sends one on DeeplinkViewModel.events). */
sealed class DeeplinkEvent

/** The link's video could not be fetched. */
object LoadVideoFailed : DeeplinkEvent()

/** Nobody is signed in. */
object LoginRequired : DeeplinkEvent()
