package com.alranor.android.ui.deeplink

import app.video.DeeplinkHandlerCoroutine
import app.video.DeeplinkViewModel

/** Handles this link for the link screen (DeeplinkHandlerCoroutine does the work). */
suspend fun String.handleDeeplink(viewModel: DeeplinkViewModel) = DeeplinkHandlerCoroutine(viewModel, this).run()
