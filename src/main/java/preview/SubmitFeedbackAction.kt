package preview

import com.alranor.android.R
import com.alranor.android.data.models.remote.FeedbackRequest
import com.alranor.android.data.source.network.Resource

class SubmitFeedbackAction(private val viewModel: PreviewViewModel, private val rating: Float, private val comment: String, private val contact: String) {
    suspend fun execute() {
        val v = viewModel
        // Without a video id, no request is sent.
        val id = v.videoId ?: return
        val req = FeedbackRequest(id, rating, comment, contact)
        val result = v.repository.submitFeedback(req)
        // Only a successful result posts the confirmation toast. Other results produce no message.
        if (result is Resource.Success) {
            v.toastMessage.postValue(R.string.feedback_added)
        }
    }

}
