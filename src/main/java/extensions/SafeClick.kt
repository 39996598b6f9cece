package extensions

import android.os.SystemClock
import android.view.View

/** A click listener that ignores taps within 600 ms of the last one it ran. */
fun View.setOnSafeClickListener(block: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= 600L) {
            last = now
            block(it)
        }
    }
}
