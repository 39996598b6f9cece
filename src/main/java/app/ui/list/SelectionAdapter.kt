/*
 * Shows selectable cards for templates, voices or avatars in one ListAdapter, with the
 * constructor's listener type fixing the kind for the adapter's life. onCreateViewHolder builds
 * the matching holder with a back reference to this adapter. onBindViewHolder draws the selection
 * and playing state, records positions back into mode and playingPosition, and attaches click
 * listeners. Those listeners change items in place and call notifyItemChanged, so the next bind is
 * what refreshes both the views and the recorded positions. stopPlayingAt and setItems are the
 * public entry points for clearing playback and replacing the list.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.avatar.ui.AvatarEventHandler
import app.avatar.ui.AvatarHolder
import app.avatar.ui.AvatarLongClickListener
import app.script.voice.ClickHandler
import app.databinding.CardItemBinding
import com.google.android.material.card.MaterialCardView
import com.alranor.android.R
import com.alranor.android.data.models.local.CyraNex
import com.alranor.android.data.models.local.VideoTemplate
import com.alranor.android.data.models.local.VoiceItem
import imageloading.loadImage
import app.template.TemplateResultHandler
import ui.UiHelper
import app.databinding.VoiceItemBinding
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * The constructor fixes viewType (0 templates, 1 voices, 2 avatars). viewType selects the layout,
 * the holder type and the item type cast to in onBindViewHolder.
 */
class SelectionAdapter : ListAdapter<Any, ViewHolder> {

    // 0: templates, 1: voices, 2: avatars
    val viewType : Int
    /**
     * mode is -1 for voices, SINGLE_CLICK for avatars and DOUBLE_CLICK for templates. Binding a
     * selected voice overwrites it with that voice's bindingAdapterPosition.
     */
    var mode: Int = -1
    val clickCallback: (Any) -> Unit
    /**
     * For templates and avatars this tracks the selected card's position, and for voices the
     * playing one. It stays -1 until such an item is bound, and no unselected bind resets it.
     */
    var playingPosition: Int = -1
    /**
     * Voices take a plain function listener and leave mode at its initial -1 until a selected
     * voice is bound.
     */
    constructor(listener: (Any) -> Unit) : super(ItemDiffCallback(4)) {
        viewType = 1
        clickCallback = listener
    }
    /**
     * Avatars diff with type 5, which ItemDiffCallback handles in its else branch as CyraNex.
     */
    constructor(listener: AvatarEventHandler) : super(ItemDiffCallback(5)) {
        viewType = 2
        mode = SINGLE_CLICK
        clickCallback = listener
    }
    /**
     * Only templates use DOUBLE_CLICK, which is the mode ItemClickListener checks before moving
     * the selection.
     */
    constructor(listener: TemplateResultHandler) : super(ItemDiffCallback(1)) {
        viewType = 0
        mode = DOUBLE_CLICK
        clickCallback = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.item_template, parent, false)
                // As in MediaAdapter, id tracks the lookup under way, so the exception names the
                // first missing view.
                var id = R.id.ivThumb
                val image = UiHelper.findChildViewById(view, R.id.ivThumb) as ImageView?
                if (image != null) {
                    id = R.id.layoutOverlay
                    // The overlay must exist, but it is not stored in the binding.
                    if ((UiHelper.findChildViewById(view, R.id.layoutOverlay) as LinearLayout?) != null) {
                        id = R.id.tvTitle
                        val label = UiHelper.findChildViewById(view, R.id.tvTitle) as TextView?
                        if (label != null) {
                            val card = view as MaterialCardView
                            val binding = CardItemBinding(card, image, label, 1)
                            return TemplateHolder(this, binding, clickCallback)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            1 -> {
                val view = inflater.inflate(R.layout.voice_item, parent, false)
                var id = R.id.tvDisplayName
                val displayName = UiHelper.findChildViewById(view, R.id.tvDisplayName) as TextView?
                if (displayName != null) {
                    id = R.id.ivPlay
                    val play = UiHelper.findChildViewById(view, R.id.ivPlay) as ImageView?
                    if (play != null) {
                        id = R.id.tvGender
                        val genderName = UiHelper.findChildViewById(view, R.id.tvGender) as TextView?
                        if (genderName != null) {
                            id = R.id.tvLanguage
                            val language = UiHelper.findChildViewById(view, R.id.tvLanguage) as TextView?
                            if (language != null) {
                                val card = view as MaterialCardView
                                val binding = VoiceItemBinding(card, displayName, play, genderName, language, 10)
                                // The voice binding keeps all four child views, and any missing
                                // one throws with its ID.
                                return VoiceHolder(this, binding, clickCallback)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            else -> {
                // viewType 2 and any other value build an avatar card.
                val view = inflater.inflate(R.layout.item_avatar, parent, false)
                var id = R.id.ivThumb
                val image = UiHelper.findChildViewById(view, R.id.ivThumb) as ImageView?
                if (image != null) {
                    id = R.id.tvTitle
                    val label = UiHelper.findChildViewById(view, R.id.tvTitle) as TextView?
                    if (label != null) {
                        val card = view as MaterialCardView
                        val binding = CardItemBinding(card, image, label, 0)
                        return AvatarHolder(this, binding, clickCallback)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
        }
    }

    public override fun getItem(position: Int): Any = super.getItem(position)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when(viewType) {
            0 -> {
                // A null item leaves the recycled card as it was, because the elvis return ends
                // the bind before any view is touched.
                val item = getItem(position) as VideoTemplate? ?:return
                val holder = holder as TemplateHolder
                val adapter = holder.adapter
                val binding = holder.binding
                // Templates are constructed with DOUBLE_CLICK, so their cards are resized from the
                // dimension resources. Mode 1 also qualifies.
                if(adapter.mode == 1 || adapter.mode == DOUBLE_CLICK) {
                    with(binding.card) {
                        layoutParams.width = resources.getDimension(R.dimen.card_item_size).toInt()
                        layoutParams.height = resources.getDimension(R.dimen.video_preview_height_home).toInt()
                    }
                }
                with(binding.ivThumb) {
                    loadImage(item.coverUri)
                }
                binding.title.text = item.name
                val card = binding.card
                with(item) {
                    // A selected template gets a 4-pixel stroke and records its position. An
                    // unselected one drops the stroke to width 0 and colour 0.
                    if (isSelected){
                        with(card) {
                            strokeWidth = 4
                            setStrokeColor(context.getColor(R.color.active))
                            adapter.playingPosition = holder.bindingAdapterPosition
                        }
                    } else {
                        with(card) {
                            strokeWidth = 0
                            setStrokeColor(0)
                        }
                    }
                }
                with(card) {
                    // The listener takes this adapter, the holder and the item with type 0, which
                    // matches its casts to SelectionAdapter, TemplateHolder and VideoTemplate.
                    setOnClickListener(ItemClickListener(adapter, holder, item, 0))
                }

            }
            1 -> {
                val item = getItem(position) as VoiceItem? ?:return
                val holder = holder as VoiceHolder
                val binding = holder.binding
                val adapter = holder.adapter
                with(binding) {
                    displayName.text = item.displayName
                    genderName.text = item.genderName
                    language.text = item.language
                }
                val card = binding.root
                with(card) {
                    if(item.isSelected) {
                        setStrokeColor(context.getColor(R.color.active))
                        // For voices, mode holds bindingAdapterPosition of the selected voice, not a click mode.
                        adapter.mode = holder.bindingAdapterPosition
                    } else {
                        setStrokeColor(context.getColor(R.color.neutral))
                    }
                }

                with(binding) {
                    // A playing voice records its position in playingPosition. The icon shows
                    // pause while the voice is playing and play otherwise.
                    if(item.isPlaying) {
                        adapter.playingPosition = holder.bindingAdapterPosition
                        play.setImageResource(R.drawable.pause)
                    } else {
                        play.setImageResource(R.drawable.play)
                    }
                    // The play button and the card get separate VoiceClickListener instances, told
                    // apart by the last argument: 0 for the button and 1 for the card.
                    play.setOnClickListener(VoiceClickListener(holder, item, 0))
                }

                card.setOnClickListener(VoiceClickListener(holder, item, 1))

            }
            else -> {
                // Avatars bind like templates but without resizing, and they report clicks through
                // ClickHandler kind 5.
                val item = getItem(position) as CyraNex?
                if (item == null) return
                val holder = holder as AvatarHolder
                val adapter = holder.adapter
                // mode is read once here, so a later change affects only rows bound after it.
                val avatarMode = mode
                val binding = holder.binding
                with(binding.ivThumb) {
                    loadImage(item.thumbUri)
                }
                binding.title.text = item.title
                val card = binding.card
                with(item) {
                    if (isSelected){
                        with(card) {
                            strokeWidth = 4
                            setStrokeColor(context.getColor(R.color.active))
                            adapter.playingPosition = holder.bindingAdapterPosition
                        }
                    } else {
                        with(card) {
                            strokeWidth = 0
                            setStrokeColor(0)
                        }
                    }
                }
                card.setOnClickListener(ClickHandler(5, holder, item))
                // The long-click listener is attached in the avatar constructor's SINGLE_CLICK mode.
                if (avatarMode == SINGLE_CLICK)
                    card.setOnLongClickListener(AvatarLongClickListener(holder, item))
            }
        }
    }

    /**
     * Any pos outside 0 until itemCount, including -1, is ignored. The cast assumes a voice list.
     */
    fun stopPlayingAt(pos: Int) {
        // A voice is stopped by clearing isPlaying in place and rebinding that row, which then
        // shows the play icon again.
        if (pos in 0 until itemCount)  {
            (getItem(pos) as VoiceItem).isPlaying = false
            notifyItemChanged(pos)
        }
    }

    /**
     * Nulls are removed before the list is diffed, as in MediaAdapter.
     */
    fun setItems(items: List<*>) = submitList(items.filterNotNull())

    companion object {
        // These are values of mode, not of viewType. For example, an avatar adapter compares mode
        // with 2 before adding the long-click listener.
        const val SINGLE_CLICK = 2
        const val DOUBLE_CLICK = 3
    }
}
