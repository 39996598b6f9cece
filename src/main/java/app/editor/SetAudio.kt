/*
 * Carries the audio file path; EditorActionHandler ignores an empty path.
 */
package app.editor

data class SetAudio(val audioPath: String) : EditorAction()
