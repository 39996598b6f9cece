/*
 * Sends a rating with improvement and comment text for the view model's current video through its
 * repository. The feedback-added toast is posted only on success, and failures are silent.
 */
package preview

import com.alranor.android.R
import com.alranor.android.data.models.remote.FeedbackRequest
import com.alranor.android.data.source.network.Resource

class SubmitFeedbackAction(private val viewModel: PreviewViewModel, private val rating: Float, private val improvement: String, private val comments: String) {
    suspend fun execute() {
        // Without a videoId, nothing is sent.
        val id = viewModel.videoId ?: return
        val request = FeedbackRequest(id, rating, improvement, comments)
        val result = viewModel.repository.submitFeedback(request)
        if (result is Resource.Success) {
            viewModel.toastMessage.postValue(R.string.feedback_added)
        }
    }

}
