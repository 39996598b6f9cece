/*
 * Fills categories from a preference cache kept for seven days (604,800,000 ms), or from the
 * repository when the cache is empty or older.
 */
package app.script.voice

import ui.ToastUtils
import com.alranor.android.R
import com.alranor.android.data.source.network.Resource
import state.ProgressState

internal suspend fun VoiceViewModel.loadTtvCategories() {
    val cacheList = prefs.getTTVCategoryList()
    val now = System.currentTimeMillis()
    val cacheTime = prefs.getLong("ttv_categories_update_time")
    val expired = now - cacheTime > 7 * 24 * 60 * 60 * 1000L
    // A cache hit selects the first category and sets categoryId to its id. The network
    // path does neither.
    if (!cacheList.isNullOrEmpty() && !expired) {
        cacheList[0].isSelected = true
        categoryId = cacheList[0].id
        categories.value = cacheList
        return
    }

    // The progress flag wraps only the network call, and it changes only a progress state that
    // already exists.
    progressState.value = progressState.value?.let { ProgressState(true) }
    when (val response = repository.getCategories()) {
        is Resource.Success -> {
            categories.value = response.data
        }
        else -> {
            // A failure replaces any earlier list with an empty one rather than keeping it.
            categories.value = emptyList()
            ToastUtils.showToast(R.string.error_network, toastMessage)
        }
    }
    progressState.value = progressState.value?.let { ProgressState(false) }
}
