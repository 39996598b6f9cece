/*
 * Handles clicks on template cards and on a video's more button. The type picks which classes
 * owner, component and binding are cast to. For type 0 it moves the template selection in the
 * owning SelectionAdapter, then forwards a TemplateClickEvent to the holder's callback. Any other
 * type forwards a VideoClickEvent that carries the item and the more button view.
 */
package app.ui.list

import android.view.View
import com.alranor.android.data.models.local.VideoItem
import com.alranor.android.data.models.local.VideoTemplate
import app.databinding.VideoItemBinding

class ItemClickListener(val owner : Any, val component : Any, val binding: Any, val type : Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when(type) {
            0 -> {
                val owner = owner as SelectionAdapter
                val holder =  component as TemplateHolder
                val item = binding as VideoTemplate
                // Only DOUBLE_CLICK adapters move the selection. The range check on
                // holder.bindingAdapterPosition guards the getItem lookup below.
                if (owner.mode == SelectionAdapter.DOUBLE_CLICK && holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.itemCount) {
                    val adapter = holder.adapter
                    // Only an unselected template changes state. Marking it selected and calling
                    // notifyItemChanged makes onBindViewHolder rebind the row, and that rebind is
                    // where playingPosition moves to the new position.
                    with(adapter.getItem(holder.bindingAdapterPosition) as VideoTemplate) {
                        if (!isSelected) {
                            isSelected = true
                            val size = adapter.itemCount
                            // The old selection is cleared only if playingPosition is in range.
                            // Both positions are then passed to notifyItemChanged.
                            if (adapter.playingPosition in 0 until size)
                                (adapter.getItem(adapter.playingPosition) as VideoTemplate).isSelected =
                                    false
                            adapter.notifyItemChanged(holder.bindingAdapterPosition)
                            adapter.notifyItemChanged(adapter.playingPosition)
                        }
                    }
                }
                // This runs for every type-0 click, whether or not the selection moved.
                holder.clickCallback?.invoke(TemplateClickEvent(item))
            }
            else -> {
                val holder = owner as VideoHolder
                val item = component as VideoItem
                val binding = binding as VideoItemBinding
                holder.clickCallback?.invoke(VideoClickEvent(item, binding.moreButton))
            }
        }
    }

}
