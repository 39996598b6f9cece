package app.editor

/**
 * colorCode is applied to the avatar view and also stored as draftTitle.
 */
data class SetBackgroundColor(val colorCode: String) : EditorAction()
