/*
 * Validates a text-to-video request against the view model's state, builds the request body, sends
 * it through the repository and turns the response into a result state, a tracker event and
 * sometimes a toast. GenerateTtvCoroutine wraps generateTtv as a suspend lambda so the Java view
 * model can launch it. selectCategories sets the categoryId that generateTtv checks first. A
 * failed check shows a toast and returns before any progress or result state is set.
 */
package app.script.voice

import ui.ToastUtils
import android.util.Patterns
import com.alranor.android.R
import com.alranor.android.data.models.local.VideoType
import com.alranor.android.data.models.remote.GenerateTTVRequest
import com.alranor.android.data.source.network.Resource
import org.json.JSONObject
import state.GenerationCredits
import state.GenerationFailed
import state.GenerationProcessing
import state.GenerationSuccess
import state.ProgressState
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun VoiceViewModel.generateTtv(mode: Int, prompt: String?) {
    val selectedCategory = categoryId
    if (selectedCategory.isNullOrEmpty()) {
        ToastUtils.showToast(R.string.error_script_empty, toastMessage)
        return
    }

    // Mode 2 needs a chosen voice. Other modes fall back to the selected voice, or to the default
    // set below.
    if (mode == 2 && selectedVoice == null) {
        ToastUtils.showToast(R.string.error_voice_null, toastMessage)
        return
    }

    val type = videoType.value
    // Link-based video types need the prompt to be a web URL, so an empty prompt here gets the URL
    // error rather than the empty-prompt one.
    if (type == VideoType.REDDIT_TO_VIDEO || videoType.value == VideoType.LINK_TO_VIDEO) {
        if (prompt.isNullOrEmpty() || !Patterns.WEB_URL.matcher(prompt).matches()) {
            ToastUtils.showToast(R.string.error_url, toastMessage)
            return
        }
    }

    if (prompt.isNullOrEmpty()) {
        ToastUtils.showToast(R.string.error_prompt_empty, toastMessage)
        return
    }

    var voiceId: String? = "nova"
    if (mode == 1) {
        // mode 1 picks a random voice from the loaded list
        voices.value?.random()?.let { voiceId = it.voiceId }
    } else {
        selectedVoice?.voiceId?.let { voiceId = it }
    }

    tracker.logEvent("generate_ttv_start")

    // The progress flag is replaced only when a progress state already exists; a null value stays
    // null.
    progressState.value = progressState.value?.let { ProgressState(true) }

    resultState.value = GenerationProcessing

    // Link types always send the fixed category and ignore the chosen one.
    val category = when (videoType.value) {
        VideoType.REDDIT_TO_VIDEO, VideoType.LINK_TO_VIDEO -> "ai_link"
        else -> categoryId ?: "default"
    }
    val body = GenerateTTVRequest(
        requestId = UUID.randomUUID().toString(),
        title = "Untitled $draftCount",
        voiceId = voiceId ?: "nova",
        topic = prompt,
        category = category,
        templateId = selectedStyle?.id ?: 1,
        enableTitle = subtitlesEnabled
    )

    when (val response = repository.generateTTV(body)) {
        is Resource.Success<*> -> {
            tracker.logEvent("generate_ttv_success")
            resultState.value = GenerationSuccess
            loadDrafts()
            prefs.setInt("video_draft_count", draftCount++)
        }
        is Resource.ApiError -> {
            if (response.errorCode == "low_credit") {
                tracker.logEvent("ttv_error_low_credits")
                var credits = 0f
                var creditsToProcess = 1f
                // A parse failure keeps whatever was read before it. For example, if credits reads
                // 3 but creditsToProcess is absent, the result is credits 3 with 1 needed.
                response.extras?.let {
                    try {
                        val json = JSONObject(it)
                        credits = (json["credits"] as? Number)?.toFloat() ?: 0f
                        creditsToProcess = (json["creditsToProcess"] as? Number)?.toFloat() ?: 1f
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                resultState.value = GenerationCredits(credits, creditsToProcess)
            } else {
                tracker.logEvent("ttv_error_api")
                resultState.value = GenerationFailed
                toastMessage.value = R.string.error_api
            }
        }
        else -> {
            tracker.logEvent("ttv_error_network")
            resultState.value = GenerationFailed
            toastMessage.value = R.string.error_network
        }
    }

    progressState.value = progressState.value?.let { ProgressState(false) }
}

/** The body of VoiceViewModel.generate as the coroutine the Java model launches. */
internal class GenerateTtvCoroutine(
    private val owner: VoiceViewModel,
    private val mode: Int,
    private val prompt: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; generateTtv runs in whatever coroutine invokes the lambda.
     */
    override suspend fun invoke(scope: CoroutineScope) = owner.generateTtv(mode, prompt)
}

/** VoiceSelectFragment's category chips: the first checked one is the category. */
fun VoiceViewModel.selectCategories(ids: List<String>) {
    // An empty list sets categoryId to null, which makes generateTtv stop with the empty-script
    // toast.
    categoryId = ids.firstOrNull()
}
