package app.script.voice

import com.alranor.android.data.models.remote.CountResponse
import com.alranor.android.data.source.network.Resource

class ProcessingCountFetcher(private val owner: VideoCreatorViewModel) {
    suspend fun fetch() {
        val state = owner.repository.getProcessingCount()
        // Any result other than Success publishes 0 rather than keeping the previous count.
        if (state is Resource.Success<*>) {
            val count = (state.data as CountResponse).count
            owner.draftState.i(count)
        } else {
            owner.draftState.i(0)
        }
    }
}
