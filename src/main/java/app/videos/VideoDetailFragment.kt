/*
 * Shows a video's detail screen. It reads the video id and name from the fragment arguments and
 * puts the name into the search field. It also wires the image view to a dismiss listener and the
 * label to a ClickHandler.
 */
package app.videos

import app.analytics.AnalyticsTracker
import app.base.BaseFragment
import app.databinding.SearchBinding
import app.script.voice.ClickHandler
import app.script.voice.DismissClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class VideoDetailFragment : BaseFragment<SearchBinding>() {
    var videoId: String? = null
    var videoName: String? = null

    /**
     * ownerProducer scopes the VideoListViewModel to the parent fragment, so this screen shares
     * the parent's list state instead of creating its own.
     */
    val viewModel: VideoListViewModel by viewModel(ownerProducer = { requireParentFragment() })

    val analytics: AnalyticsTracker by inject()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SearchBinding {
        return SearchBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View) {
        // A missing argument leaves the field null rather than failing.
        videoId = arguments?.getString("args_video_id")
        videoName = arguments?.getString("args_video_name")

        binding.search.setText(videoName)

        binding.imageView.setOnClickListener(DismissClickListener(this))

        binding.label.setOnClickListener(ClickHandler(8, binding, this))
    }
}
