/*
 * Routes a deeplink URI for the view model. A logged-out user gets LoginRequired; for a logged-in
 * user, a video link is fetched on the IO dispatcher and reported as VideoSelected or
 * LoadVideoFailed.
 */
package app.video

import logging.Logger
import ui.ToastUtils
import androidx.lifecycle.viewModelScope
import com.alranor.android.R
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.models.local.VideoItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeeplinkHandlerCoroutine(private val viewModel: DeeplinkViewModel, private val uri: String) {
    suspend fun run() {
        val isUserLoggedIn = viewModel.userRepository.isUserLoggedIn()
        if (isUserLoggedIn) {
            Logger.d("Deeplink",
                "URI = $uri"
            )

            // A logged-in link without /video/ sends no event.
            if(uri.contains("/video/")) {
                // The last path segment is taken as the id; for example, .../video/42 gives 42.
                val id = uri.split("/").last()
                // Because the fetch is launched in viewModelScope, run returns before it finishes,
                // and the fetch is cancelled along with the view model.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    val result = viewModel.creatorRepository.getVideoById(id)
                    if (result is Resource.Success<*>) {
                        val videoItem = result.data as VideoItem
                        viewModel.events.trySend(VideoSelected(videoItem))
                    } else {
                        viewModel.events.trySend(LoadVideoFailed)
                        ToastUtils.showToast(R.string.something_went_wrong, viewModel.context)
                    }
                }
            }
        } else {
            viewModel.events.trySend(LoginRequired)
        }
    }
}
