/*
 * Reads the processing count from the owner's repository and posts it to the owner's
 * processingCount. LoadDraftsCoroutine wraps that fetch as a suspend function of a CoroutineScope
 * and ignores the completion it is given.
 */
package app.script.voice

import com.alranor.android.data.models.remote.CountResponse
import com.alranor.android.data.source.network.Resource
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ProcessingCountFetcher(private val owner: VoiceViewModel) {
    suspend fun fetch() {
        val result = owner.repository.getProcessingCount()
        if (result is Resource.Success<*>) {
            val count = (result.data as CountResponse).count
            owner.processingCount.postValue(count)
        } else {
            // Any result that is not a success posts 0, so observers see zero rather than keeping
            // the previous count.
            owner.processingCount.postValue(0)
        }
    }
}

/** VoiceViewModel.loadDrafts: the processing count, as the coroutine the Java model launches. */
internal class LoadDraftsCoroutine(
    private val owner: VoiceViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ProcessingCountFetcher(owner).fetch()
}
