/*
 * A base class for coroutine dispatchers that sits in a coroutine context under the
 * ContinuationInterceptor key. Its lookup and removal go through polymorphic key helpers, so the
 * context can address it either by the interceptor key or by its own Key. Subclasses supply
 * dispatch and may override isDispatchNeeded.
 */
package app.coroutine

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.getPolymorphicElement
import kotlin.coroutines.minusPolymorphicKey

public abstract class CoroutineDispatcher :
    AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    // Polymorphic key: a dispatcher is found both by this key and by ContinuationInterceptor
    @OptIn(ExperimentalStdlibApi::class)
    public companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, CoroutineDispatcher>(
        ContinuationInterceptor,
        { it as? CoroutineDispatcher }
    )

    /**
     * Lookup with either Key or ContinuationInterceptor returns this dispatcher. Key's cast lambda
     * makes lookup yield null when the element is not a CoroutineDispatcher.
     */
    @OptIn(ExperimentalStdlibApi::class)
    final override operator fun <E: CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        getPolymorphicElement(key)

    /**
     * Removing by either key drops this dispatcher from the context.
     */
    @OptIn(ExperimentalStdlibApi::class)
    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        minusPolymorphicKey(key)

    // Every dispatcher except the unconfined one needs to dispatch
    public open fun isDispatchNeeded(): Boolean = this !is UnconfinedDispatcher

    public abstract fun dispatch(context: CoroutineContext, block: Runnable)

    override fun toString(): String = "${this::class.java.simpleName}@${hexAddress}"
}
