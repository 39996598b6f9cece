package helpers

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

/** Observes data for as long as owner is started. */
fun <T> observe(data: LiveData<T>, owner: LifecycleOwner, block: (T) -> Unit) = data.observe(owner) { block(it) }

/** The same, called on the data. */
fun <T> LiveData<T>.observeData(owner: LifecycleOwner, block: (T) -> Unit) = observe(this, owner, block)
