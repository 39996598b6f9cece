/*
 * Shows a one-column list of videos. inflateBinding checks the fragment_videos children and builds
 * a VideoListBinding. onViewCreated then sets up the grid, its spacing and scroll listener, swipe
 * refresh, the create button, LiveData observers and an EventBus subscription before the first
 * loadVideos(true). VideoListEventHandler instances with indices 0, 1 and 2 receive adapter
 * callbacks, list data and toast messages. The EventBus key 0 used here is removed in
 * onDestroyView, and a permission result for request 124 either starts audio recording or shows a
 * rationale toast.
 */
package com.alranor.android.ui.main.videos

import android.Manifest
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alranor.android.R
import audio.RecordAudioHelper
import app.analytics.AnalyticsTracker
import events.EventBus
import ui.UiHelper
import helpers.observeData
import app.base.BaseFragment
import app.databinding.VideoListBinding
import app.callbacks.RefreshListener
import app.ui.list.GridSpacingDecoration
import app.ui.list.MediaAdapter
import app.editor.RefreshObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.core.content.ContextCompat
import app.videos.VideoListEventHandler
import app.videos.VideoListScrollListener
import app.videos.VideoListViewModel
import app.videos.loadVideos

class VideoListFragment : BaseFragment<VideoListBinding>() {

    val viewModel: VideoListViewModel by viewModel()
    val analytics: AnalyticsTracker by inject()
    /**
     * Set at the start of onViewCreated and handed to the RecyclerView right after.
     */
    lateinit var adapter: MediaAdapter

    override fun onDestroyView() {

        super.onDestroyView()
        // Runs after super.onDestroyView(); key 0 matches the subscription in onViewCreated.
        EventBus.listeners.remove(0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only request code 124 is handled; results for other codes are ignored.
        if (requestCode == 124) {
            // Grant state is re-read with ContextCompat rather than taken from grantResults, so a
            // request that ends with the permission still denied falls to the toast branch.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                RecordAudioHelper.startRecording(requireActivity())
            } else {
                UiHelper.showToast(requireActivity(), R.string.permission_audio_rationale)
            }
        }
    }

    override fun onViewCreated(view: View) {
        adapter = MediaAdapter(VideoListEventHandler(this, 0))
        // Spacing comes from the list_edge dimension, converted to whole pixels.
        val edge = resources.getDimensionPixelSize(R.dimen.list_edge)
        val decoration = GridSpacingDecoration(edge)
        binding.list.addItemDecoration(decoration)

        // A span count of 1 gives a single column.
        val layoutManager = GridLayoutManager(requireContext(), 1)
        binding.list.apply {
            setLayoutManager(layoutManager)
            // The qualified this is needed because inside apply a bare adapter names the
            // RecyclerView's own property.
            adapter = this@VideoListFragment.adapter
            val scrollListener = VideoListScrollListener(layoutManager, this@VideoListFragment)
            // Set to 4 before the listener is attached to the list.
            scrollListener.visibleThreshold = 4
            addOnScrollListener(scrollListener)
        }

        // Like the handlers below, these take the fragment plus an index: 29 for swipe refresh and
        // 18 for the create button.
        binding.swipe.setOnRefreshListener(RefreshListener(this, 29))
        binding.btnCreateVideo.setOnClickListener(CreateVideoClickListener(this, 18))



        with (viewModel) {
            videoListLiveData.observeData(viewLifecycleOwner, VideoListEventHandler(this@VideoListFragment, 1))
            toastMessage.observeData(viewLifecycleOwner, VideoListEventHandler(this@VideoListFragment, 2))
        }


        // Tied to viewLifecycleOwner rather than the fragment; key 0 is the one removed in
        // onDestroyView.
        EventBus.subscribe(0, viewLifecycleOwner, RefreshObserver(this, 4))

        // Initial load
        viewModel.loadVideos(true)
    }

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): VideoListBinding {
        val view = inflater.inflate(R.layout.fragment_videos, group, false)
        // id tracks the lookup in progress so the throw below can name the first missing view; a
        // missing swipeRefresh, for example, leaves id = R.id.swipeRefresh.
        var id = R.id.btnCreateVideo
        // Every required child has to be present; the first missing id is reported below
        run {
            val button = UiHelper.findChildViewById(view, id) as Button? ?: return@run
            id = R.id.emptyVideoContainer
            val layout = UiHelper.findChildViewById(view, id) as LinearLayout? ?: return@run
            id = R.id.swipeRefresh
            val swipe = UiHelper.findChildViewById(view, id) as SwipeRefreshLayout? ?: return@run
            id = R.id.message
            // message must exist but is not kept in the binding.
            if ((UiHelper.findChildViewById(view, id) as TextView?) == null) return@run
            id = R.id.progress
            val progress = UiHelper.findChildViewById(view, id) as ProgressBar? ?: return@run
            id = R.id.rvVideos
            val list = UiHelper.findChildViewById(view, id) as RecyclerView? ?: return@run
            // Reached only when all six lookups succeed; the root must be a ConstraintLayout or
            // the cast throws ClassCastException.
            return VideoListBinding(view as ConstraintLayout, button, layout, swipe, progress, list)
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
