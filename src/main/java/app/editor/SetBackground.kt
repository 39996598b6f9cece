package app.editor

/**
 * thumb both draws the background and is stored as the activity's currentBgImage.
 */
data class SetBackground(val thumb: String) : EditorAction()
