// Stand-in for the camera device, for hosts where CameraX reaches no camera (Robolectric has none):
// the camera screen records with it instead. It sees nothing: the clip it leaves is a file of
// placeholder bytes, as long as the recording lasted (one byte a millisecond).
package camera

import android.os.SystemClock
import java.io.File

object StandInCamera {
    private var path: String? = null
    private var startedAt = 0L

    val isRecording: Boolean get() = path != null

    fun start(path: String) {
        this.path = path
        startedAt = SystemClock.elapsedRealtime()
    }

    /** Ends the recording and leaves its clip at the path given to start; gives its length in ms. */
    fun stop(): Pair<String, Long>? {
        val clip = path ?: return null
        path = null
        val length = SystemClock.elapsedRealtime() - startedAt
        File(clip).writeBytes(ByteArray(length.toInt().coerceIn(1, 1 shl 20)))
        return clip to length
    }
}
