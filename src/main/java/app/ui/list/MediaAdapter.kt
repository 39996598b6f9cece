/*
 * Binds three kinds of RecyclerView rows (categories, videos and styles) through one ListAdapter,
 * and the constructor chosen by listener type fixes the row kind for the adapter's life. Lists
 * arrive through setItems and are diffed by ItemDiffCallback. onCreateViewHolder builds each row
 * by looking up its child views and wrapping them in a binding and a holder that keeps a back
 * reference to this adapter. onBindViewHolder fills the views from the item, writes the bound
 * selected position back into selectedPosition, and attaches a click listener that reports to the
 * holder's callback.
 */
package app.ui.list

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.script.voice.ClickHandler
import app.script.voice.ScriptVoiceObserver
import app.videos.VideoListEventHandler
import app.databinding.CategoryItemBinding
import com.google.android.material.card.MaterialCardView
import com.alranor.android.R
import com.alranor.android.data.models.local.CategoryItem
import com.alranor.android.data.models.local.VideoItem
import com.alranor.android.data.models.local.VideoStyle
import home.handlers.HomeUiObserver
import imageloading.loadImage
import app.databinding.StyleItemBinding
import ui.UiHelper
import app.databinding.VideoItemBinding
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * One adapter serves three lists. The constructor fixes mode, and mode picks both the layout
 * inflated in onCreateViewHolder and the item and holder types cast to in onBindViewHolder. Mode numbers differ from the diff
 * types: mode 0 uses diff type 0, mode 1 uses 2 and mode 2 uses 3.
 */
class MediaAdapter : ListAdapter<Any, ViewHolder> {

    // 0: categories, 1: videos, 2: styles
    val mode: Int
    val clickCallback: (Any) -> Unit
    // Selected position for categories and styles, display mode for videos
    var selectedPosition: Int = 0

    /**
     * Categories start with selectedPosition 0, before any selected item has been bound.
     */
    constructor(listener: ScriptVoiceObserver) : super(ItemDiffCallback(0)) {
        mode = 0
        clickCallback = listener
        selectedPosition = 0
    }

    /**
     * Videos use selectedPosition as a display mode. 2 shows the more button in onBindViewHolder,
     * and 1 shrinks the card and hides the button.
     */
    constructor(listener: VideoListEventHandler) : super(ItemDiffCallback(2)) {
        mode = 1
        selectedPosition = 2
        clickCallback = listener
    }

    /**
     * Styles start at -1, and the value stays there until a selected style is bound.
     */
    constructor(listener: HomeUiObserver) : super(ItemDiffCallback(3)) {
        mode = 2
        clickCallback = listener
        selectedPosition = -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(mode) {
            0 -> {
                val view = inflater.inflate(R.layout.item_category, parent, false)
                val card = view as MaterialCardView
                // A layout without tvName stops creation with a NullPointerException naming that
                // ID, instead of failing later during binding.
                val name = UiHelper.findChildViewById(view, R.id.tvName) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.tvName))
                val binding = CategoryItemBinding(card, card, name, 19)
                return CategoryHolder(this, binding, clickCallback)
            }
            2 -> {
                val view = inflater.inflate(R.layout.item_style, parent, false)
                // id always holds the view being looked up next, so the exception at the end names
                // the first one missing. For example, with ivSelected present but ivThumb absent,
                // the message names ivThumb.
                var id = R.id.ivSelected
                val selectedMark = UiHelper.findChildViewById(view, R.id.ivSelected) as ImageView?
                if (selectedMark != null) {
                    id = R.id.ivThumb
                    val thumb = UiHelper.findChildViewById(view, R.id.ivThumb) as ImageView?
                    if (thumb != null) {
                        id = R.id.tvTitle
                        val name = UiHelper.findChildViewById(view, R.id.tvTitle) as TextView?
                        if (name != null) {
                            val card = view as MaterialCardView
                            val binding = StyleItemBinding(card, selectedMark, thumb, name, 25)
                            return StyleHolder(this, binding, clickCallback)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            else -> {
                // Mode 1 and any other mode fall through to the video layout.
                val view = inflater.inflate(R.layout.item_video, parent, false)
                var id = R.id.ivMore
                val moreButton = UiHelper.findChildViewById(view, R.id.ivMore) as ImageView?
                if (moreButton != null) {
                    id = R.id.ivThumb
                    val thumb = UiHelper.findChildViewById(view, R.id.ivThumb) as ImageView?
                    if (thumb != null) {
                        id = R.id.processingProgress
                        val progress = UiHelper.findChildViewById(view, R.id.processingProgress) as ProgressBar?
                        if (progress != null) {
                            id = R.id.tvStatus
                            val status = UiHelper.findChildViewById(view, R.id.tvStatus) as TextView?
                            if (status != null) {
                                id = R.id.layoutOverlay
                                val overlay = UiHelper.findChildViewById(view, R.id.layoutOverlay) as LinearLayout?
                                if (overlay != null) {
                                    id = R.id.tvTitle
                                    val title = UiHelper.findChildViewById(view, R.id.tvTitle) as TextView?
                                    if (title != null) {
                                        id = R.id.videoProcessing
                                        val processing =
                                            UiHelper.findChildViewById(view, R.id.videoProcessing) as LinearLayout?
                                        if (processing != null) {
                                            // All seven child views were found at this point, so
                                            // the root is cast to MaterialCardView and wrapped.
                                            val card = view as MaterialCardView
                                            val binding = VideoItemBinding(card, moreButton, thumb, progress,
                                                status, overlay, title, processing)
                                            return VideoHolder(this, binding, clickCallback)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This is reached from whichever check failed first. The walk stops at the first
                // null, so later views are never looked up.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
        }
    }

    /**
     * Each cast here must match the holder type that onCreateViewHolder creates for the same mode, or it throws
     * ClassCastException.
     */
    public override fun getItem(position: Int): Any = super.getItem(position)

    /**
     * Null entries are dropped before submitList, so the diff callback's casts never see a null.
     */
    fun setItems(items: List<*>) = submitList(items.filterNotNull())

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when(mode) {
            0 -> {
                // When getItem gives null for this position, the views are left as they were.
                val item = getItem(position) as CategoryItem?
                if(item == null) return
                val categoryHolder = holder as CategoryHolder
                val binding = categoryHolder.binding

                with(item) {
                    binding.name.text = displayName
                    if(isSelected) {
                        with(binding.container) {
                            setStrokeColor(context.getColor(R.color.active))
                            // Records bindingAdapterPosition of the selected category. If several items are selected,
                            // the last one bound wins.
                            categoryHolder.adapter.selectedPosition = categoryHolder.bindingAdapterPosition
                        }
                    } else {
                        // Unselected categories reset the stroke, since a recycled card may still
                        // show the active colour from an earlier item.
                        with(binding.container) {
                            setStrokeColor(context.getColor(R.color.neutral))
                        }
                    }
                    // Set click listener
                    val listener =
                        ClickHandler(1, categoryHolder, this)
                    // A new handler is built on every bind with kind 1, the current holder and the
                    // item, so a recycled card does not keep a listener for its previous item.
                    binding.card.setOnClickListener(listener)
                }
            }
            2 ->{
                val item = getItem(position) as VideoStyle?
                if (item == null) return
                val holder = holder as StyleHolder
                holder.binding.apply {
                    // Styles load previewLink into the thumbnail on every bind, including rebinds
                    // caused by a selection change.
                    thumb.loadImage(item.previewLink)
                    name.text = item.name
                    with(item) {
                        if (isSelected){
                            root.setStrokeColor(root.context.getColor(R.color.selected))
                            // As with categories, the selected style's position is written back.
                            // If two selected styles are bound in order, the second one's position
                            // remains.
                            holder.adapter.selectedPosition = holder.bindingAdapterPosition
                            selectedMark.visibility = View.VISIBLE
                        } else {
                            root.setStrokeColor(root.context.getColor(R.color.stroke))
                            // GONE rather than INVISIBLE, so unselected cards lay out as if the
                            // mark were absent.
                            selectedMark.visibility = View.GONE
                        }
                        // Style clicks use ClickHandler kind 3, while categories use 1 and videos
                        // 2.
                        root.setOnClickListener(ClickHandler(3, holder, item))
                    }
                }
            }
            1 -> {
                val item = getItem(position) as VideoItem? ?: return
                val videoHolder = holder as VideoHolder
                val binding = videoHolder.binding
                // selectedPosition 1 puts videos in home size. The more button is hidden, and the
                // card is resized from the home dimension resources, which are given in pixels and
                // truncated by toInt.
                if(videoHolder.adapter.selectedPosition == 1) {
                    with(binding.moreButton) {
                        visibility = View.GONE
                    }
                    with(binding.root) {
                        layoutParams.width =
                            resources.getDimension(R.dimen.video_preview_width_home).toInt()
                        layoutParams.height =
                            resources.getDimension(R.dimen.video_preview_height_home).toInt()
                    }
                }
                with(binding) {
                    with(thumb) {
                        loadImage(item.videoThumbUri)
                    }
                    title.text = item.title
                    with(root) {
                        // Status 6 is the finished state: the overlay is cleared and the
                        // processing block is hidden. Any other status shows the block.
                        if (item.status != 6) {
                            processing.visibility = View.VISIBLE
                            // For example, status -1 shows Failed, 1 shows Processing and 3 shows
                            // unknown.
                            status.text = when(item.status) {
                                -1 -> "Failed"
                                1 -> "Processing"
                                6 -> "Success"
                                else -> "unknown"
                            }
                            status.setTextColor(
                                this.context.getColor(if (item.status == -1) R.color.error else R.color.status))
                            // A failed video gets the error overlay and no progress bar. Every
                            // other unfinished status keeps the bar visible under the normal
                            // overlay.
                            if(item.status == -1) {
                                binding.overlay.foreground = ColorDrawable(this.context.getColor(R.color.error_overlay))
                                with(progress) {
                                    visibility = View.GONE
                                }
                            } else {
                                binding.overlay.foreground = ColorDrawable(this.context.getColor(R.color.overlay))
                                with(progress) {
                                    visibility = View.VISIBLE
                                }
                            }
                        } else {
                            // Clearing the foreground is needed because a recycled card may still
                            // carry a failed or processing overlay.
                            binding.overlay.foreground = null
                            processing.visibility = View.GONE
                        }

                        // The whole card reports through ClickHandler kind 2, separately from the
                        // more button.
                        val listener = ClickHandler(2, videoHolder, item)
                        setOnClickListener(listener)
                        // In display mode 2 the more button gets an ItemClickListener of type 1.
                        // That listener sends a VideoClickEvent with the more button as its view.
                        if(videoHolder.adapter.selectedPosition == 2) {
                            moreButton.visibility = View.VISIBLE
                            moreButton.setOnClickListener(ItemClickListener(videoHolder, item, binding, 1))
                        }
                    }
                }
            }
        }

    }
}
