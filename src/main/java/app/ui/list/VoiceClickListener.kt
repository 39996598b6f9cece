package app.ui.list

import android.view.View
import com.alranor.android.data.models.local.VoiceItem

/**
 * A voice card's taps: type 0 is its play button (the playing mark moves to it, or leaves it),
 * any other type the card (it becomes the one selected voice). Either way the screen hears of it.
 */
class VoiceClickListener(private val holder: VoiceHolder, private val item: VoiceItem, private val type: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        val adapter = holder.adapter
        val position = holder.bindingAdapterPosition
        if (type == 0) {
            if (adapter.playingPosition != position) adapter.stopPlayingAt(adapter.playingPosition)
            item.isPlaying = !item.isPlaying
            adapter.playingPosition = position
            adapter.notifyItemChanged(position)
            holder.clickCallback(PreviewPlaybackEvent(item, position))
        } else {
            if (!item.isSelected) {
                // For voices the adapter's mode holds the selected position.
                val previous = adapter.mode
                if (previous in 0 until adapter.itemCount && previous != position) {
                    (adapter.getItem(previous) as VoiceItem).isSelected = false
                    adapter.notifyItemChanged(previous)
                }
                item.isSelected = true
                adapter.mode = position
                adapter.notifyItemChanged(position)
            }
            holder.clickCallback(VoiceSelectedEvent(item))
        }
    }
}
