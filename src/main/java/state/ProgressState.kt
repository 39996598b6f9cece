package state

/** Whether a loading indicator shows. */
data class ProgressState(val visible: Boolean)

/** The Create tab's Next button and style spinner. */
data class StyleState(val nextVisible: Boolean, val isLoading: Boolean)
