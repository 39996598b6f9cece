/*
 * Turns callbacks from the creator screen into UI changes, with kind fixed at construction
 * deciding how the untyped data is read: 0 as a player state, 1 as a toast message resource, 2 as
 * the footer title, and anything else as an EditorAction. Each branch casts data to its expected
 * type, so a handler wired to the wrong kind throws on the cast. The action branch keeps the
 * activity's currentBgImage and currentBgColor in step with what the avatar view is told to draw.
 */
package app.editor

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alranor.android.R
import com.alranor.android.ui.creator.CreatorActivity
import app.ui.dialog.CreditsDialog
import events.EventBus
import ui.UiHelper
import app.audio.PlayerState
import status.StatusFragment

internal class EditorActionHandler(
    private val activity: CreatorActivity,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                val playerState = data as PlayerState
                when (playerState) {
                    // Once ready, the clip's duration is known: updateProgress writes it as the
                    // video's length, whether or not the clip is played.
                    PlayerState.PLAYING, PlayerState.STATE_READY -> {
                        activity.updateProgress()
                    }
                    else -> {
                        // Completion pauses the player and restores the play icon, as the paused
                        // branch of CreatorClickListener does; other states change nothing.
                        if (playerState == PlayerState.COMPLETED) {
                            activity.player.pause()
                            activity.binding.badge.setImageResource(R.drawable.ic_play)
                        }
                    }
                }
                return Unit
            }
            1 -> {
                val messageRes = data as Int
                UiHelper.showToast(activity, messageRes)
                return Unit
            }
            2 -> {
                // A null title is passed straight to setText.
                val title = data as String?
                activity.binding.footer.setText(title)
                return Unit
            }
            else -> {
                val action = data as EditorAction?
                if (action is ShowStatus) {
                    // Playback is paused before the status dialog opens over the editor.
                    activity.player.pause()
                    val fragmentManager = activity.supportFragmentManager
                    val dialog = StatusFragment()
                    val args = Bundle()
                    dialog.arguments = args
                    dialog.show(fragmentManager, "StatusFrag")
                } else if (action is CloseEditor) {
                    // Posts the key that RefreshObserver's kind 4 compares against before
                    // reloading the video list, then closes the editor.
                    EventBus.post(0, "rfs_video_list")
                    activity.finish()
                } else if (action is InsufficientCredits) {
                    val curCredits = action.curCredits
                    val fragmentManager = activity.supportFragmentManager
                    val dialog = CreditsDialog()
                    val args = Bundle()
                    // Current and required credits go to the dialog as floats under these two
                    // keys.
                    args.putFloat("args_cur_credits", curCredits)
                    args.putFloat("args_req_credits", action.reqCredits)
                    dialog.arguments = args
                    dialog.show(fragmentManager, "CreditsFrag")
                } else if (action is SetAudio) {
                    val path = action.audioPath
                    // An empty path leaves the current audio untouched; otherwise the player is
                    // stopped, prepared and loaded in that order before the media container is
                    // shown.
                    if (path.length > 0) {
                        activity.player.stop()
                        activity.player.prepare(false, false)
                        activity.player.load(path)
                        val container = activity.binding.mediaContainer
                        container.setVisibility(View.VISIBLE)
                        // durationSec is fixed at 0, so minutes are 0 / 60 = 0 and seconds 0 % 60
                        // = 0, and the title reads 00:00.
                        val durationSec = 0L
                        val minutes = durationSec / 60
                        val seconds = durationSec % 60
                        val durationText = String.format(
                            "%02d:%02d",
                            *arrayOf(minutes, seconds)
                        )
                        activity.binding.title.setText(durationText)
                    }
                } else if (action is SetAvatarCover) {
                    activity.binding.avatar.setAvatarImage(action.thumb)
                } else if (action is ClearAvatar) {
                    // A null image clears the avatar picture.
                    activity.binding.avatar.setAvatarImage(null)
                } else if (action is SetBackground) {
                    // currentBgImage takes the background thumb here; SetConfig later overwrites it
                    // with bgMediaPath or null.
                    activity.currentBgImage = action.thumb
                    activity.binding.avatar.setBgImage(action.thumb)
                } else if (action is SetConfig) {
                    // currentBgColor receives the canvas colour, as SetBackgroundColor also does.
                    activity.currentBgColor = action.template.canvas.color
                    val templateChanges = action.templateChanges
                    val bgMediaPath: String?
                    if (templateChanges != null) {
                        bgMediaPath = templateChanges.bgMediaPath
                    } else {
                        bgMediaPath = null
                    }
                    activity.currentBgImage = bgMediaPath
                    // Only a strictly wider canvas gets 16:9: 1920x1080 gives 16:9, while
                    // 1080x1920 or a square 1080x1080 gives 9:16. The ratio is set before
                    // setConfig receives the template.
                    if (action.template.canvas.width > action.template.canvas.height) {
                        (activity.binding.avatar.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "16:9"
                    } else {
                        (activity.binding.avatar.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "9:16"
                    }
                    activity.binding.avatar.setConfig(
                        action.template,
                        action.templateChanges
                    )
                } else if (action is SetBackgroundColor) {
                    activity.currentBgColor = action.colorCode
                    // The colour is stored and drawn without touching currentBgImage.
                    activity.binding.avatar.setBgColor(action.colorCode)
                }
            }
        }
        return Unit
    }

}
