/*
 * Reacts to refresh keys arriving at an androidx Observer, with kind choosing how target is cast
 * and which string key it answers: avatars for the template editor, app restart or credits for the
 * home activity, drafts for the home fragment, the video list, and otherwise the user profile.
 * Non-string values and unmatched keys are ignored.
 */
package app.editor

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.alranor.android.ui.main.HomeActivity
import com.alranor.android.ui.main.home.HomeV2Fragment
import com.alranor.android.ui.main.videos.VideoListFragment
import com.alranor.android.ui.profile.ProfileFragment
import com.alranor.android.ui.splash.SplashActivity
import app.videos.loadVideos
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RefreshObserver(
    private val target: Any,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> {
                val viewModel = target as TemplateEditorViewModel
                if ((data is String) && data == "rfs_user_avatars") {
                    viewModel.loadAvatars(true)
                }
            }
            1 -> {
                val activity = target as HomeActivity
                if ((data is String) && data == "rfs_app") {
                    val intent = Intent(activity, SplashActivity::class.java)
                    // NEW_TASK with CLEAR_TASK drops the existing activity stack, so the splash
                    // screen starts a fresh task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                    activity.finish()
                } else if ((data is String) && data == "rfs_credits") {
                    val viewModel = activity.homeViewModel
                    // Credits load on the IO dispatcher inside the view model's scope, which is
                    // cancelled when the view model is cleared.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.loadCredits()
                    }
                }
            }
            2 -> {
                val fragment = target as HomeV2Fragment
                if ((data is String) && data == "rfs_processing_count") {
                    fragment.viewModel.loadDrafts()
                }
            }
            4 -> {
                val fragment = target as VideoListFragment
                if ((data is String) && data == "rfs_video_list") {
                    fragment.viewModel.loadVideos(true)
                }
            }
            else -> {
                val fragment = target as ProfileFragment
                if ((data is String) && data == "rfs_profile") {
                    fragment.viewModel.loadUser()
                }
            }
        }
    }

}
