/*
 * Loads the next page of avatars with alpha backgrounds, optionally filtered by gender, and
 * appends it to the owner's list. A refresh clears the offset and list first. After a non-empty
 * page it posts the list and re-picks the selected avatar by id, or the last one when none was
 * selected. It then passes that avatar to selectAvatar or queues ClearAvatar.
 */
package app.editor

import com.alranor.android.data.models.local.Gender
import com.alranor.android.data.source.network.Resource

suspend fun loadAvatarsJob(
    refresh: Boolean,
    owner: TemplateEditorViewModel,
    gender: Gender?,
) {
    if (refresh) {
        owner.avatarOffset = 0
        owner.avatars = emptyList()
    }
    // A null gender sends an empty filter; otherwise the enum ordinal is sent as text, e.g. the
    // second constant gives "1".
    val filters = gender?.ordinal?.toString() ?: ""
    when (val result = owner.repository.getVideoAvatars(
        filters, "ALPHA_BG", 5, owner.avatarOffset
    )) {
        is Resource.Success -> {
            if (result.data.isNotEmpty()) {
                owner.avatarOffset += result.data.size
                owner.avatars = owner.avatars + result.data
                owner.avatarList.postValue(owner.avatars)
                val hasExisting = owner.avatars.firstOrNull {
                    it.id == owner.avatar?.id
                } != null
                // If the earlier selection is missing from the loaded list, avatar becomes null
                // and ClearAvatar is sent instead.
                owner.avatar = if (owner.avatar != null) {
                    owner.avatars.firstOrNull {
                        it.id == owner.avatar?.id
                    }
                } else owner.avatars.lastOrNull()
                owner.avatar?.isSelected = true
                // The second argument is true when the earlier selection was not found in the
                // list.
                owner.avatar?.let { owner.selectAvatar(it, !hasExisting) }
                    ?: owner.eventQueue.send(ClearAvatar)
            }
        }

        else -> {}
    }
}
