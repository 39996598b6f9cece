/*
 * Handles clicks on the creator screen, with behaviour fixed by kind at construction: 0 opens the
 * title-editing dialog, 1 closes the activity, and any other value toggles audio playback, logging
 * an analytics event and swapping the badge icon.
 */
package app.editor

import android.os.Bundle
import android.view.View
import com.alranor.android.R
import com.alranor.android.ui.creator.CreatorActivity
import app.title.VideoTitleFragment

internal class CreatorClickListener(
    private val activity: CreatorActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragmentManager = activity.supportFragmentManager
                val dialog = VideoTitleFragment()
                val args = Bundle()
                dialog.arguments = args
                dialog.show(fragmentManager, "EditTitleFrag")
            }
            1 -> activity.finish()
            else -> {
                // The badge shows the action the next click would take: ic_stop while playing,
                // ic_play while paused.
                if (activity.player.isPlaying()) {
                    activity.analytics.logEvent("pause_audio")
                    activity.player.pause()
                    activity.binding.badge.setImageResource(R.drawable.ic_play)
                } else {
                    activity.analytics.logEvent("play_audio")
                    activity.player.play()
                    activity.binding.badge.setImageResource(R.drawable.ic_stop)
                }
            }
        }
    }

}
