package app.editor

import kotlin.jvm.functions.Function1
import util.ToastUtils

/**
 * Invoking this always throws, so any caller must handle the exception or let it propagate.
 */
internal class PlaceholderCallback : Function1<Any?, Any> {
    // Never completes normally: the argument is passed on, then an exception follows.
    override fun invoke(data: Any?): Any {
        ToastUtils.show(data)
        throw NullPointerException()
    }
}
