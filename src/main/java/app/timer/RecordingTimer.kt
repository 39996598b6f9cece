package app.timer

import android.os.CountDownTimer
import android.os.SystemClock
import com.alranor.android.ui.camera.CameraActivity

/**
 * A recording's clock: onTick gets the time since start() each second, and onComplete runs when
 * the limit (a minute) is reached, unless cancel() came first. Built for the camera screen it
 * shows the elapsed time there and keeps it in the screen's model.
 */
class RecordingTimer(
    private val onTick: (Long) -> Unit,
    private val onComplete: () -> Unit,
    private val limitMillis: Long = 60_000L,
) {
    private var timer: CountDownTimer? = null
    private var startedAt = 0L

    constructor(activity: CameraActivity) : this(
        onTick = { elapsed ->
            activity.viewModel.elapsedMillis = elapsed
            activity.binding.captionText.text = String.format("%02d:%02d", elapsed / 60_000, elapsed / 1000 % 60)
        },
        onComplete = { activity.recording?.stop() },
    )

    fun start() {
        cancel()
        startedAt = SystemClock.elapsedRealtime()
        timer = object : CountDownTimer(limitMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) = this@RecordingTimer.onTick(SystemClock.elapsedRealtime() - startedAt)
            override fun onFinish() {
                this@RecordingTimer.onTick(limitMillis)
                onComplete()
            }
        }.start()
    }

    /** The time since start(). */
    val elapsed: Long get() = SystemClock.elapsedRealtime() - startedAt

    fun cancel() {
        timer?.cancel()
        timer = null
    }
}
