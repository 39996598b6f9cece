package audio

import android.app.Activity
import android.content.Intent
import com.alranor.android.ui.main.RecordAudioActivity

/** Opens the recording screen. */
object RecordAudioHelper {
    fun startRecording(activity: Activity) = activity.startActivity(Intent(activity, RecordAudioActivity::class.java))
}
