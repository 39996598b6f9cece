package app.cyranex

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.alranor.android.data.models.local.VoiceItem
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.prefs.SharedPrefs
import com.alranor.android.data.source.repository.creator.CreatorRepository

/**
 * The editor's script sheet: the speech voices, narrowed by
 * language and gender, the chosen voice, and the speech made from the script.
 */
class CyraNexViewModel(val repository: CreatorRepository, val prefs: SharedPrefs) : BaseViewModel() {
    var selectedVoice: VoiceItem? = null
    val state = MutableLiveData<GenerateAudioStatus>()
    var allVoices: List<VoiceItem> = emptyList()
    val voices = MutableLiveData<List<VoiceItem>>()
    val languages = MutableLiveData<List<String>>()
    val genders = MutableLiveData<List<String>>()
    var language: String = ""
    private var gender: String? = null

    /** Display language → language code, from the voices loaded. */
    val languageCodes: Map<String, String> get() = allVoices.associate { it.language to it.languageCode }

    fun applyLanguage(code: String) {
        language = code
        filter()
    }

    fun selectGender(name: String) {
        gender = name
        filter()
    }

    private fun filter() {
        voices.postValue(allVoices.filter {
            (language.isEmpty() || it.languageCode == language) && (gender == null || it.genderName == gender)
        })
    }

    suspend fun generateAudio(script: String) = app.cyranex.generateAudio(this, script)
}

/** Where turning the script into speech stands. */
sealed class GenerateAudioStatus {
    object Loading : GenerateAudioStatus()
    object Error : GenerateAudioStatus()
}

/**
 * The speech voices: the stored list while it is less than a day old, else the server's first page
 * (which the repository stores). With refresh the server is always asked.
 */
suspend fun loadVoices(refresh: Boolean, viewModel: CyraNexViewModel) {
    val cached = viewModel.prefs.getVoiceList()
    val fresh = System.currentTimeMillis() - viewModel.prefs.getLong("user_voice_update_time") <= 24 * 60 * 60 * 1000L
    val list = if (!refresh && fresh && !cached.isNullOrEmpty()) cached
    else (viewModel.repository.getVoiceList("google_speech", 20, 0) as? Resource.Success)?.data ?: cached.orEmpty()
    viewModel.allVoices = list
    viewModel.voices.postValue(list)
    viewModel.languages.postValue(list.map { it.language }.distinct())
    viewModel.genders.postValue(list.map { it.genderName }.distinct())
}
