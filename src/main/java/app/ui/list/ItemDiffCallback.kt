/*
 * Tells a ListAdapter's diff which items in the old and new lists are the same entity and whether
 * their shown contents changed, with the type choosing the item class. areItemsTheSame matches on
 * id alone, so an edited item keeps its row, and areContentsTheSame then decides whether that row
 * is rebound. Both methods cast without checking, so a list holding a class other than the one the
 * type names throws ClassCastException.
 */
package app.ui.list

import com.alranor.android.data.models.local.CategoryItem
import com.alranor.android.data.models.local.CyraNex
import com.alranor.android.data.models.local.VideoItem
import com.alranor.android.data.models.local.VideoStyle
import com.alranor.android.data.models.local.VideoTemplate
import com.alranor.android.data.models.local.VoiceItem
import androidx.recyclerview.widget.DiffUtil.ItemCallback

// type 0: categories, 1: templates, 2: videos, 3: styles, 4: voices, other: avatars
class ItemDiffCallback(val type : Int) : ItemCallback<Any>() {
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        when(type) {
            0 -> {
                val old = oldItem as CategoryItem
                val new = newItem as CategoryItem
                return old == new
            }
            3 -> {
                val old = oldItem as VideoStyle
                val new = newItem as VideoStyle
                // Styles, templates, voices and avatars also compare isSelected explicitly. A
                // selection change therefore counts as a content change and the row is rebound,
                // even when equals alone reports no difference.
                return old == new && old.isSelected == new.isSelected
            }
            2 -> {
                val old = oldItem as VideoItem
                val new = newItem as VideoItem
                return old == new
            }
            1 -> {
                val old = oldItem as VideoTemplate
                val new = newItem as VideoTemplate
                return old == new && old.isSelected == new.isSelected
            }
            4 -> {
                val old = oldItem as VoiceItem
                val new = newItem as VoiceItem
                return old == new && old.isSelected == new.isSelected
            }
            else -> {
                // Any type not listed here lands in this branch, such as the 5 that
                // SelectionAdapter passes for avatars.
                val old = oldItem as CyraNex
                val new = newItem as CyraNex
                return old == new && old.isSelected == new.isSelected
            }
        }
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        when(type) {
            0 -> {
                val old = oldItem as CategoryItem
                val new = newItem as CategoryItem
                // With id 7 in both lists the row is kept, and areContentsTheSame then decides
                // whether it is rebound.
                return old.id == new.id
            }
            3 -> {
                val old = oldItem as VideoStyle
                val new = newItem as VideoStyle
                return old.id == new.id
            }
            2 -> {
                val old = oldItem as VideoItem
                val new = newItem as VideoItem
                return old.id == new.id
            }
            1 -> {
                val old = oldItem as VideoTemplate
                val new = newItem as VideoTemplate
                return old.id == new.id
            }
            4 -> {
                val old = oldItem as VoiceItem
                val new = newItem as VoiceItem
                return old.id == new.id
            }
            else -> {
                val old = oldItem as CyraNex
                val new = newItem as CyraNex
                return old.id == new.id
            }
        }
    }

}
