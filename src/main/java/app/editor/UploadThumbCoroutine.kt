/*
 * Uploads a thumb JPEG: the editor view model stores it under video_requests, the avatar uploader
 * under video_avatars, each returning a nullable string result.
 */
package app.editor

import app.avatar.AvatarUploader

internal suspend fun uploadThumbCoroutine(viewModel: TemplateEditorViewModel, path: String?): String? {
    return viewModel.uploadMediaFile(path, "video_requests", "image/jpg", "jpg", "thumb")
}

/** The thumbnail frame of a new camera avatar. */
internal suspend fun uploadThumbCoroutine(viewModel: AvatarUploader, path: String): String? =
    viewModel.uploadAndGetDownloadUrl(path, "video_avatars", "image/jpg", "jpg", "thumb")
