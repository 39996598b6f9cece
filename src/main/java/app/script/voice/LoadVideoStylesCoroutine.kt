/*
 * Loads video styles from a seven-day preference cache or from the repository, with styleState's
 * loading flag set for the duration. LoadVideoStylesCoroutine wraps this loader as a suspend
 * lambda for the Java view model.
 */
package app.script.voice

import com.alranor.android.R
import com.alranor.android.data.models.local.Ratio
import com.alranor.android.data.source.network.Resource
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun VoiceViewModel.loadVideoStyles() {
    // Each path below (cache hit, success or failure) clears this flag again. While styleState is
    // null, the copy does nothing.
    styleState.value = styleState.value?.copy(isLoading = true)
    // use the cached list if it is non-empty and not expired
    val cacheList = prefs.getVideoStyleList()
    val now = System.currentTimeMillis()
    val cacheTime = prefs.getLong("ttv_style_update_time")
    val expired = now - cacheTime > 7 * 24 * 60 * 60 * 1000L
    if (!cacheList.isNullOrEmpty() && !expired) {
        styles.value = cacheList
        styleState.value = styleState.value?.copy(isLoading = false)
        return
    }

    // Styles are always requested for the portrait ratio, 20 items from offset 0.
    val ratio = Ratio.PORTRAIT.key

    when (val response = repository.getVideoStyles(ratio, 20, 0)) {
        is Resource.Success -> {
            styles.value = response.data
        }
        else -> {
            styles.value = emptyList()
            // This sets the toast resource directly rather than through ToastUtils, unlike the
            // categories loader.
            toastMessage.value = R.string.error_network
        }
    }
    styleState.value = styleState.value?.copy(isLoading = false)
}

/** The body of VoiceViewModel.load as the coroutine the Java model launches. */
internal class LoadVideoStylesCoroutine(
    private val owner: VoiceViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = owner.loadVideoStyles()
}
