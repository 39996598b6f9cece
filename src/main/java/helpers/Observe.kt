package helpers

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

/**
 * Observes data for as long as owner is started (also imported as H.observeData, livedata.observe,
 * app.util.observe, util.observeOn, observers.listen, observers.collect and util.observeIn).
 */
fun <T> observe(data: LiveData<T>, owner: LifecycleOwner, block: (T) -> Unit) = data.observe(owner) { block(it) }

/** The same, called on the data (also imported as H.observeData and util.observeOn). */
fun <T> LiveData<T>.observeData(owner: LifecycleOwner, block: (T) -> Unit) = observe(this, owner, block)
