package app.ui.list

import app.databinding.CardItemBinding
import app.databinding.CategoryItemBinding
import app.databinding.StyleItemBinding
import app.databinding.VideoItemBinding
import app.databinding.VoiceItemBinding
import androidx.recyclerview.widget.RecyclerView

/** The views of one category card; clickCallback is its adapter's listener. */
class CategoryHolder(val adapter: MediaAdapter, val binding: CategoryItemBinding, val clickCallback: (Any) -> Unit) :
    RecyclerView.ViewHolder(binding.root)

/** The views of one style card. */
class StyleHolder(val adapter: MediaAdapter, val binding: StyleItemBinding, val clickCallback: (Any) -> Unit) :
    RecyclerView.ViewHolder(binding.root)

/** The views of one video card. */
class VideoHolder(val adapter: MediaAdapter, val binding: VideoItemBinding, val clickCallback: (Any) -> Unit) :
    RecyclerView.ViewHolder(binding.root)

/** The views of one template card. */
class TemplateHolder(val adapter: SelectionAdapter, val binding: CardItemBinding, val clickCallback: (Any) -> Unit) :
    RecyclerView.ViewHolder(binding.root)

/** The views of one voice card. */
class VoiceHolder(val adapter: SelectionAdapter, val binding: VoiceItemBinding, val clickCallback: (Any) -> Unit) :
    RecyclerView.ViewHolder(binding.root)
