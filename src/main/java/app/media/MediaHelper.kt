package app.media

import android.content.Context
import android.graphics.Bitmap
import app.files.FileUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Makes the media files the app uploads or keeps: scaled JPEG frames and paths for new videos, in one folder of the app's files.
 */
class MediaHelper(val context: Context) {
    val directory: File get() = File(context.filesDir, "media").apply { mkdirs() }

    /** The path of a new empty file in directory. */
    fun createOutputPath(nameLength: Int, extension: String): String? =
        FileUtils.createTempFile(nameLength, directory, extension).absolutePath

    /** Saves bitmap as a JPEG whose shorter side is at most size; gives its path, or null on failure. */
    fun saveFrame(bitmap: Bitmap, size: Int): String? = try {
        val scale = minOf(1f, size.toFloat() / minOf(bitmap.width, bitmap.height))
        val scaled = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
        val file = FileUtils.createTempFile(8, directory, "jpg")
        FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        file.absolutePath
    } catch (e: Exception) {
        null
    }
}
