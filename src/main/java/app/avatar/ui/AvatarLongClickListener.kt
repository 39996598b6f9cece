/*
 * Turns a long-press on an avatar into a delete event for the holder's callback.
 */
package app.avatar.ui

import android.view.View
import com.alranor.android.data.models.local.CyraNex

class AvatarLongClickListener(
    val owner: AvatarHolder,
    val avatar: CyraNex
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        owner.clickCallback?.invoke(AvatarDeleteEvent(avatar))
        // Returning true consumes the long-press, even when the callback is null.
        return true
    }
}
