/*
 * Sends the selected voice and script to the repository and publishes Loading, then
 * GenerateAudioSuccess or Error, into the view model's state; with no voice selected it returns
 * and leaves state unchanged.
 */
package app.cyranex

import com.alranor.android.data.models.remote.GenerateAudioRequest
import com.alranor.android.data.source.network.Resource

internal suspend fun generateAudio(viewModel: CyraNexViewModel,script: String) {

    val voice = viewModel.selectedVoice ?: return

    viewModel.state.value = GenerateAudioStatus.Loading

    val data = GenerateAudioRequest(voice.voiceId, script, voice.languageCode, voice.type)

    when (val result = viewModel.repository.generateAudio(data)) {
        is Resource.Success -> {
            viewModel.state.value = GenerateAudioSuccess(result.data.audioUri,script)
        }
        else -> {
            viewModel.state.value = GenerateAudioStatus.Error
        }
    }
}
