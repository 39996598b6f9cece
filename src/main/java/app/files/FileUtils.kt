package app.files

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.util.UUID

/** Files the app makes, and what a picked file is. */
object FileUtils {
    fun getMimeType(context: Context, uri: Uri): String =
        context.contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
            ?: "application/octet-stream"

    fun getExtension(context: Context, uri: Uri): String =
        MimeTypeMap.getSingleton().getExtensionFromMimeType(getMimeType(context, uri))
            ?: MimeTypeMap.getFileExtensionFromUrl(uri.toString()).ifEmpty { "bin" }

    /** A new file dir/name.extension under the app's files. */
    fun createFile(context: Context, dir: String, name: String, extension: String): File =
        File(File(context.filesDir, dir).apply { mkdirs() }, "$name.$extension")

    /** A new empty file in the app's cache. */
    fun createTempFile(context: Context, extension: String): File = createTempFile(8, context.cacheDir, extension)

    /** A new empty file in dir, named by nameLength random characters. */
    fun createTempFile(nameLength: Int, dir: File, extension: String): File {
        dir.mkdirs()
        return File(dir, UUID.randomUUID().toString().replace("-", "").take(nameLength) + "." + extension).apply { createNewFile() }
    }
}
