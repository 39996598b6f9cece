package app.avatar.ui

import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardItemBinding
import app.ui.list.SelectionAdapter
import com.alranor.android.data.models.local.CyraNex

/** The views of one avatar card; clickCallback is its adapter's listener. */
class AvatarHolder(val adapter: SelectionAdapter, val binding: CardItemBinding, val clickCallback: (Any) -> Unit) :
    RecyclerView.ViewHolder(binding.root)

/** The avatar sheet's listener for its list (a type of its own, so SelectionAdapter builds the avatar list). */
class AvatarEventHandler(private val block: (Any) -> Unit) : (Any) -> Unit {
    override fun invoke(event: Any) = block(event)
}

/** A long press on an avatar: delete it, once the user confirms. */
class AvatarDeleteEvent(val avatar: CyraNex)
