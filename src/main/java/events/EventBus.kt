package events

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap

/**
 * App-wide refresh signals on numbered channels. Channel 0 carries "rfs_credits",
 * "rfs_video_list", "rfs_user_avatars", "rfs_profile" and "rfs_app"; channel 1 "rfs_processing_count".
 * post may be called from any thread. A subscriber is bound to its owner's lifecycle and gets only
 * what is posted after it subscribed.
 */
object EventBus {
    /**
     * The channels by key. Several screens share a key, and each subscription ends with its owner's
     * lifecycle, so removing a key (as screens do when they close) keeps the channel for the others.
     */
    @JvmField val listeners: MutableMap<Int, MutableLiveData<Any?>> = object : ConcurrentHashMap<Int, MutableLiveData<Any?>>() {
        override fun remove(key: Int): MutableLiveData<Any?>? = get(key)
    }

    private fun channel(key: Int) = listeners.getOrPut(key) { MutableLiveData<Any?>() }

    @JvmStatic fun post(key: Int, value: Any?) = channel(key).postValue(value)

    @JvmStatic fun subscribe(key: Int, owner: LifecycleOwner, observer: Observer<Any?>) {
        val live = channel(key)
        var skip = live.isInitialized
        live.observe(owner) { if (skip) skip = false else observer.onChanged(it) }
    }
}
