package state

/** Whether a loading indicator shows (also imported as app.state and app.generation ProgressState). */
data class ProgressState(val visible: Boolean)

/** The Create tab's Next button and style spinner (also imported as app.state.StyleState). */
data class StyleState(val nextVisible: Boolean, val isLoading: Boolean) {
    val loading: Boolean get() = isLoading
}
