package events

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A single-delivery LiveData (also imported as app.utils.EventChannel and app.util.EventChannel):
 * each value set or sent reaches one active observer once, and is not replayed to a later one.
 * send, offer and i post, so they may be called from any thread.
 */
open class EventChannel<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    fun send(value: T) = postValue(value)
    fun offer(value: T) = postValue(value)
    fun i(value: T) = postValue(value)
}
