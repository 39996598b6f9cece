/*
 * Drives the fragment_home_v2 layout. inflateBinding checks that each required child exists and
 * wraps the ones it keeps in a CardListBinding. onViewCreated then maps four VideoType values to
 * four cards, sets up a horizontal style list, and wires clicks, observers and an EventBus
 * subscription. Click handlers and observers are HomeFragmentClickListener and HomeUiObserver
 * instances, told apart only by the index passed with the fragment. Data flows from the
 * fragment-scoped VoiceViewModel through its observed fields into those observers: load() runs
 * once per view, loadDrafts() on every resume, and the key-1 subscription is removed in
 * onDestroyView.
 */
package com.alranor.android.ui.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.script.voice.VoiceViewModel
import com.google.android.material.card.MaterialCardView
import com.alranor.android.R
import com.alranor.android.data.models.local.VideoType
import events.EventBus
import ui.UiHelper
import helpers.observeData
import app.base.BaseFragment
import extensions.setOnSafeClickListener
import app.databinding.CardListBinding
import app.analytics.AnalyticsTracker
import app.ui.list.MediaAdapter
import app.editor.RefreshObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import home.handlers.HomeFragmentClickListener
import home.handlers.HomeUiObserver

class HomeV2Fragment : BaseFragment<CardListBinding>() {

    /**
     * Resolved from the Koin container with inject(), unlike viewModel below, which viewModel()
     * scopes to this fragment.
     */
    val activityViewModel: VoiceViewModel by inject()

    val viewModel: VoiceViewModel by viewModel()
    val analytics: AnalyticsTracker by inject()
    var videoType: VideoType? = null

    /**
     * Filled in onViewCreated with exactly four entries; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cardsByType: Map<VideoType, MaterialCardView>
    /**
     * Nullable and rebuilt in each onViewCreated, so a recreated view gets a fresh adapter.
     */
    var adapter: MediaAdapter? = null

    override fun onDestroyView() {
        // Uses the same key 1 given to EventBus.subscribe in onViewCreated, and runs before
        // super.onDestroyView().
        EventBus.listeners.remove(1)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so drafts are requested again each time the
        // fragment returns to the foreground.
        viewModel.loadDrafts()
    }

    override fun onViewCreated(view: View) {

        with(binding) {
            cardsByType = mapOf(
                VideoType.TOPIC_TO_VIDEO to ttvCard1,
                VideoType.SCRIPT_TO_VIDEO to ttvCard2,
                VideoType.LINK_TO_VIDEO to ttvCard3,
                VideoType.REDDIT_TO_VIDEO to ttvCard4
            )
        }

        // The adapter gets HomeUiObserver index 0; the same class is reused below with indices 1
        // to 6.
        adapter = MediaAdapter(HomeUiObserver(this, 0))

        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        binding.rvStyles.apply {
            setLayoutManager(layoutManager)
            // The qualified this is required, because inside apply a bare adapter names the
            // RecyclerView's own property and would be assigned from itself.
            adapter = this@HomeV2Fragment.adapter
        }

        with(binding) {
            next.setOnSafeClickListener(HomeUiObserver(this@HomeV2Fragment, 1))

            // Cards 1 to 4 get indices 0 to 3, in the same order as cardsByType, and
            // processingContainer gets 4.
            ttvCard1.setOnClickListener(HomeFragmentClickListener(this@HomeV2Fragment, 0))
            ttvCard2.setOnClickListener(HomeFragmentClickListener(this@HomeV2Fragment, 1))
            ttvCard3.setOnClickListener(HomeFragmentClickListener(this@HomeV2Fragment, 2))
            ttvCard4.setOnClickListener(HomeFragmentClickListener(this@HomeV2Fragment, 3))
            processingContainer.setOnClickListener(HomeFragmentClickListener(this@HomeV2Fragment, 4))
        }


        // Each observed field gets its own HomeUiObserver index, 2 through 6, and is tied to
        // viewLifecycleOwner so observation stops with the view.
        viewModel.styles.observeData(viewLifecycleOwner, HomeUiObserver(this, 2))
        viewModel.processingCount.observeData(viewLifecycleOwner, HomeUiObserver(this, 3))

        viewModel.videoType.observeData(viewLifecycleOwner, HomeUiObserver(this, 4))

        viewModel.styleState.observeData(viewLifecycleOwner, HomeUiObserver(this, 5))
        viewModel.toastMessage.observeData(viewLifecycleOwner, HomeUiObserver(this, 6))

        // Unlike the observers above, the fragment itself is passed as owner here; key 1 matches
        // the removal in onDestroyView.
        EventBus.subscribe(1, this, RefreshObserver(this, 2))


        // Called last, after every observer and the subscription are in place.
        viewModel.load()


    }

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): CardListBinding {
        val view = inflater.inflate(R.layout.fragment_home_v2, group, false)
        // id always holds the view being checked, so when a lookup fails and return@run leaves the
        // block, the throw below names that id; for example, a missing ivLink leaves id =
        // R.id.ivLink.
        var id = R.id.guideline
        // Every required child has to be present; the first missing id is reported below
        run {
            // Some views, like this Guideline, are only checked for presence and not kept. A view
            // of the wrong type throws ClassCastException from the cast instead of reaching the
            // message.
            if ((UiHelper.findChildViewById(view, id) as Guideline?) == null) return@run
            id = R.id.ivHeader
            if ((UiHelper.findChildViewById(view, id) as ImageView?) == null) return@run
            id = R.id.ivLink
            if ((UiHelper.findChildViewById(view, id) as ImageView?) == null) return@run
            id = R.id.ivReddit
            if ((UiHelper.findChildViewById(view, id) as ImageView?) == null) return@run
            id = R.id.ivScript
            if ((UiHelper.findChildViewById(view, id) as ImageView?) == null) return@run
            id = R.id.ivTopic
            if ((UiHelper.findChildViewById(view, id) as ImageView?) == null) return@run
            id = R.id.next
            val next = UiHelper.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.processingContainer
            val container = UiHelper.findChildViewById(view, id) as RelativeLayout? ?: return@run
            id = R.id.processingProgress
            if ((UiHelper.findChildViewById(view, id) as ProgressBar?) == null) return@run
            id = R.id.progress
            val progress = UiHelper.findChildViewById(view, id) as ProgressBar? ?: return@run
            id = R.id.rvStyles
            val list = UiHelper.findChildViewById(view, id) as RecyclerView? ?: return@run
            id = R.id.ttvCard1
            val ttvCard1 = UiHelper.findChildViewById(view, id) as MaterialCardView? ?: return@run
            id = R.id.ttvCard2
            val ttvCard2 = UiHelper.findChildViewById(view, id) as MaterialCardView? ?: return@run
            id = R.id.ttvCard3
            val ttvCard3 = UiHelper.findChildViewById(view, id) as MaterialCardView? ?: return@run
            id = R.id.ttvCard4
            val ttvCard4 = UiHelper.findChildViewById(view, id) as MaterialCardView? ?: return@run
            id = R.id.tvProcessing
            val label = UiHelper.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.tvHeader
            if ((UiHelper.findChildViewById(view, id) as TextView?) == null) return@run
            id = R.id.tvStylesTitle
            if ((UiHelper.findChildViewById(view, id) as TextView?) == null) return@run
            id = R.id.tvLink
            if ((UiHelper.findChildViewById(view, id) as TextView?) == null) return@run
            id = R.id.tvReddit
            if ((UiHelper.findChildViewById(view, id) as TextView?) == null) return@run
            id = R.id.tvScript
            if ((UiHelper.findChildViewById(view, id) as TextView?) == null) return@run
            id = R.id.tvTopic
            if ((UiHelper.findChildViewById(view, id) as TextView?) == null) return@run
            // Reached only when all 22 lookups succeed; the root is cast to ConstraintLayout and
            // nine of the child views are passed on.
            return CardListBinding(
                view as ConstraintLayout, next, container, progress, list,
                ttvCard1, ttvCard2, ttvCard3, ttvCard4, label
            )
        }
        // getResourceName gives the full package:type/entry name of the failing id, which goes
        // into the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


}
