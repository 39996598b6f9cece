package app.video

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.base.BaseViewModel
import app.player.VideoPlayer
import com.alranor.android.data.source.repository.creator.CreatorRepository
import com.alranor.android.data.source.repository.user.UserRepository
import com.alranor.android.ui.login.LoginActivity
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The link screen's state. DeeplinkHandlerCoroutine sends what a link came to on events, from any
 * thread; deeplinkLiveData turns each into the screen to open: the video's preview, or the login
 * when nobody is signed in; null when the video could not be fetched.
 */
class DeeplinkViewModel(val userRepository: UserRepository, val creatorRepository: CreatorRepository) : BaseViewModel() {
    val events = Channel<DeeplinkEvent>(Channel.UNLIMITED)

    val deeplinkLiveData: LiveData<Intent?> = events.receiveAsFlow().map { event ->
        when (event) {
            is VideoSelected -> VideoPlayer.intent(context, event.video)
            LoginRequired -> Intent(context, LoginActivity::class.java)
            LoadVideoFailed -> null
        }
    }.asLiveData()
}
