/*
 * Loads narration voices from a one-day preference cache, or from the repository when the cache is
 * empty or stale, and marks the first voice as selected either way.
 */
package app.script.voice

import com.alranor.android.data.source.network.Resource

internal suspend fun VoiceViewModel.loadNarrationVoices() {
    val cacheList = prefs.getNarrationVoiceList()
    val now = System.currentTimeMillis()
    val cacheTime = prefs.getLong("narration_voice_update_time")
    val expired = now - cacheTime > 24 * 60 * 60 * 1000L
    if (!cacheList.isNullOrEmpty() && !expired) {
        cacheList[0].isSelected = true
        selectedVoice = cacheList[0]
        voices.value = cacheList
        return
    }

    when (val response = repository.getVoiceList("openai", 20, 0)) {
        is Resource.Success -> {
            // A successful but empty response leaves voices and selectedVoice as they were.
            if (response.data.isNotEmpty()) {
                response.data[0].isSelected = true
                selectedVoice = response.data[0]
                voices.value = response.data
            }
        }
        else -> {
            // Zeroing the time makes now minus it exceed 86,400,000 ms, so the next call skips the
            // cache.
            prefs.setLong("narration_voice_update_time", 0)
            prefs.setNarrationList(emptyList())
        }
    }
}
