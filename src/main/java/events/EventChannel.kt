package events

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A single-delivery LiveData: each value set or sent reaches one active observer once, and is not
 * replayed to a later one. send posts, so it may be called from any thread. Each posted value is set on the
 * main thread in turn: none is merged into a later one, as LiveData's own postValue would.
 */
open class EventChannel<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)
    private val main = Handler(Looper.getMainLooper())

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    override fun postValue(value: T?) {
        main.post { setValue(value) }
    }

    fun send(value: T) = postValue(value)
}
