package logging

import android.util.Log

/**
 * The app's one logger. Nothing is written while loggingEnabled is false; debug/verbose lines also
 * need verboseEnabled.
 */
object Logger {
    @JvmStatic var loggingEnabled = true
    @JvmStatic var verboseEnabled = true

    @JvmStatic fun d(tag: String, msg: String) { if (loggingEnabled && verboseEnabled) Log.d(tag, msg) }
    @JvmStatic fun info(tag: String, msg: String) { if (loggingEnabled) Log.i(tag, msg) }
    @JvmStatic fun warn(tag: String, msg: String) { if (loggingEnabled) Log.w(tag, msg) }
    @JvmStatic fun e(tag: String, msg: String) { if (loggingEnabled) Log.e(tag, msg) }
}
