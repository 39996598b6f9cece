/*
 * Uploads a cover JPEG: the editor view model stores it under video_requests, the avatar uploader
 * under video_avatars, each returning a nullable string result.
 */
package app.editor

import app.avatar.AvatarUploader

internal suspend fun uploadCoverCoroutine(viewModel: TemplateEditorViewModel, path: String?): String? {
    return viewModel.uploadMediaFile(path, "video_requests", "image/jpg", "jpg", "cover")
}

/** The cover frame of a new camera avatar. */
internal suspend fun uploadCoverCoroutine(viewModel: AvatarUploader, path: String): String? =
    viewModel.uploadAndGetDownloadUrl(path, "video_avatars", "image/jpg", "jpg", "cover")
