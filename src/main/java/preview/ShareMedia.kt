/*
 * Event asking the screen to share the downloaded file at filePath.
 */
package preview

data class ShareMedia(val filePath: String) : PreviewEvent()
