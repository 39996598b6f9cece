/*
 * Turns a click into one of five actions chosen by an index fixed at construction: indexes 0 to 3
 * set the video type held by the fragment's view model, and any other index navigates to the
 * search destination.
 */
package home.handlers

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.alranor.android.R
import com.alranor.android.data.models.local.VideoType
import com.alranor.android.ui.main.home.HomeV2Fragment

class HomeFragmentClickListener(
    private val fragment: HomeV2Fragment,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The clicked view is ignored, and any index outside 0 to 3, negative ones included, falls
        // through to navigation.
        when (index) {
            0 -> fragment.viewModel.videoType.value = VideoType.TOPIC_TO_VIDEO
            1 -> fragment.viewModel.videoType.value = VideoType.SCRIPT_TO_VIDEO
            2 -> fragment.viewModel.videoType.value = VideoType.LINK_TO_VIDEO
            3 -> fragment.viewModel.videoType.value = VideoType.REDDIT_TO_VIDEO
            else -> (fragment.requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?)?.let { navHostFragment ->
                navHostFragment.navController
                    ?.navigate(R.id.action_home_to_searchFragment, null)
            }
        }
    }
}
