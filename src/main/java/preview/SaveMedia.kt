/*
 * Event asking the screen to save the downloaded file at filePath.
 */
package preview

data class SaveMedia(val filePath: String) : PreviewEvent()
