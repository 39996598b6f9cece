/*
 * Routes one incoming result by a fixed mode. Mode 0 hands it to a result host. Mode 1 notifies
 * and drops the listeners pending in the shared registry under a string key. Any other mode
 * forwards it to a wrapped listener.
 */
package app.dispatch

import callbacks.CallbackListener
import host.ResultHost
import java.util.ArrayList

/** Forwards a result to a target whose meaning depends on [mode]. */
class CallbackDispatcher : CallbackListener {

    @JvmField
    val mode: Int

    @JvmField
    var target: Any? = null

    constructor() {
        // Mode 2 starts with a null target, so onResult throws until a listener is assigned.
        mode = 2
    }

    constructor(target: Any?, mode: Int) {
        this.mode = mode
        this.target = target
    }

    override fun onResult(data: Any?) {
        when (mode) {
            0 -> {
                val result = data as DispatchResult?
                val delivered = result ?: DispatchResult(-3)
                (target as ResultHost).deliverResult(delivered)
            }
            1 -> {
                val result = data as DispatchResult?
                val listeners: ArrayList<*>
                synchronized(CallbackRegistry.lock) {
                    val pending = CallbackRegistry.pending
                    // With no list under the key this returns early. Removing the entry inside the
                    // lock means each pending list is notified at most once.
                    listeners = pending.get(target as String?) as ArrayList<*>? ?: return
                    pending.remove(target as String?)
                }
                for (i in 0 until listeners.size) {
                    (listeners[i] as CallbackListener).onResult(result)
                }
            }
            else -> {
                val source = target as CallbackListener?
                    ?: throw NullPointerException("Listener is not set.")
                source.onResult(data)
            }
        }
    }
}
