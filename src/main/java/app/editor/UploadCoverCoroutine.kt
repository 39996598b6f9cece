package app.editor

/**
 * Differs from uploadThumbCoroutine only in the last argument, "cover".
 */
internal suspend fun uploadCoverCoroutine(viewModel: TemplateEditorViewModel, path: String): Any? {
    return viewModel.uploadMediaFile(path, "video_requests", "image/jpg", "jpg", "cover")
}
