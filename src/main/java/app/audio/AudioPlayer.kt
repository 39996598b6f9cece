package app.audio

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/** What a player reports to its listener. */
enum class PlayerState { PLAYING, PAUSED, STOPPED, COMPLETED, STATE_READY }

/**
 * One media3 player for a voice preview, a recorded clip or a video.
 * prepare(playWhenReady, loop) builds the player; load sets its media. listener hears each change of state; a clip that plays
 * to its end is completed, then stopped.
 */
class AudioPlayer(private val context: Context, private val listener: ((PlayerState) -> Unit)? = null) {
    var player: ExoPlayer? = null
        private set

    private val events = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) listener?.invoke(PlayerState.PLAYING)
            else if (player?.playbackState == Player.STATE_READY) listener?.invoke(PlayerState.PAUSED)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY) listener?.invoke(PlayerState.STATE_READY)
            if (playbackState == Player.STATE_ENDED) {
                listener?.invoke(PlayerState.COMPLETED)
                listener?.invoke(PlayerState.STOPPED)
            }
        }
    }

    fun prepare(playWhenReady: Boolean, loop: Boolean) {
        val exo = player ?: ExoPlayer.Builder(context).build().also { it.addListener(events); player = it }
        exo.playWhenReady = playWhenReady
        exo.repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    fun load(url: String) {
        if (player == null) prepare(false, false)
        player?.setMediaItem(MediaItem.fromUri(url))
        player?.prepare()
    }

    fun play() {
        // A clip that has played to its end starts again from its beginning.
        if (player?.playbackState == Player.STATE_ENDED) player?.seekToDefaultPosition()
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    fun stop() {
        player?.stop()
        listener?.invoke(PlayerState.STOPPED)
    }

    /** Drops the loaded media. */
    fun clear() {
        player?.clearMediaItems()
    }

    fun isPlaying(): Boolean = player?.isPlaying == true

    fun release() {
        player?.release()
        player = null
    }
}
