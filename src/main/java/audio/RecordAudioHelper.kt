package audio

import android.app.Activity
import android.content.Intent
import com.alranor.android.ui.creator.CreatorActivity

/** Opens the recording screen: the creator, whose script tab records the voice. */
object RecordAudioHelper {
    fun startRecording(activity: Activity) = activity.startActivity(Intent(activity, CreatorActivity::class.java))
}
