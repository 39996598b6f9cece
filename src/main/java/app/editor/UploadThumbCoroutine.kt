package app.editor

/**
 * Differs from uploadCoverCoroutine only in the last argument, "thumb".
 */
internal suspend fun uploadThumbCoroutine(viewModel: TemplateEditorViewModel, path: String): Any? {
    return viewModel.uploadMediaFile(path, "video_requests", "image/jpg", "jpg", "thumb")
}
