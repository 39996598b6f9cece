/*
 * Carries the thumb image that EditorActionHandler sets as the avatar picture.
 */
package app.editor

data class SetAvatarCover(val thumb: String) : EditorAction()
