/*
 * Deletes the avatar by id through the repository and, on any non-success result, shows a generic
 * error toast through the owner's toast channel.
 */
package app.editor

import com.alranor.android.R
import com.alranor.android.data.models.local.CyraNex
import com.alranor.android.data.source.network.Resource
import ui.ToastUtils

suspend fun deleteAvatarJob(owner: TemplateEditorViewModel, avatar: CyraNex) {
    val result = owner.repository.deleteAvatar(avatar.id)
    if (result !is Resource.Success)
        ToastUtils.showToast(R.string.something_went_wrong, owner.toastMessage)
}
