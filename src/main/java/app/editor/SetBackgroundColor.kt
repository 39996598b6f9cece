package app.editor

/**
 * colorCode is applied to the avatar view and also stored as currentBgColor.
 */
data class SetBackgroundColor(val colorCode: String) : EditorAction()
