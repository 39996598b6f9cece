/*
 * Packs a receiver and two arguments into a Runnable whose run performs one action chosen by an
 * integer mode. This lets many small deferred calls share one class. Each branch casts the three
 * slots to the types it expects, then calls into the receiver: sending analytics events, swapping
 * observers, registering callbacks, stopping an encoder or serving surface requests. All four
 * fields are read-only, so what run does is fixed when the object is built.
 */
package app.tasks

import analytics.AnalyticsDispatcher
import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.util.ArrayMap
import android.util.Pair
import android.view.Surface
import android.view.View
import androidx.camera.video.internal.encoder.EncodeException
import androidx.lifecycle.E_2
import audio.BufferedAudioSource
import audio.RecordingSource
import camera.CaptureCallback
import camera.StateObserver
import camera.ValidatingSessionBuilder
import camera.ValueObserver
import camera2.CameraController
import camera2.EnumSupport
import checks.Checks
import com.bumptech.glide.e_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import concurrent.ValueFuture
import continuation.ResultForwarder
import core.OutputDispatcher
import core.SurfaceOrder
import dispatch.EventForwarder
import drm.DrmEventContext
import drm.DrmEventListener
import effects.ViewStateApplier
import emoji.EmojiLoader
import encoder.BufferInput
import encoder.EncoderListener
import encoder.EncoderOwner
import encoder.ListenerTask
import encoder.MediaEncoder
import encoder.NotifyTask
import encoder.StateObservable
import executors.SequentialExecutor
import fonts.FontMetadataLoader
import fonts.LoadCallbackWrapper
import fonts.MetadataLoader
import futures.FutureCallbackAdapter
import handlers.ListenerHolder
import host.ResultHost
import immutable.FrozenList
import immutable.FrozenListBuilder
import intents.IntentHandler
import listeners.SurfaceListener
import loading.LoadCallback
import logging.Logger
import media.PeriodInfo
import media.TrackFormat
import pairs.IndexedEntry
import player.EventAction
import player.PlayerHandle
import player.PlayerImpl
import player.ReuseEvaluation
import preview.SurfaceViewPreview
import processing.OutputSurface
import processing.ProcessingNode
import queue.PeriodQueue
import recording.RecordingCallback
import session.SessionCallbackCompat
import session.StateCallbackWrapper
import source.LoadData
import source.MediaPeriodKey
import source.SourceEventListener
import stream.AudioStreamCallback
import threads.Threads
import transition.AnimationEffectInfo
import transition.EffectsController
import transition.PendingOperation
import util.Versions
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

/** Runs one of several deferred actions, selected by [mode], on the stored arguments. */
class TaskRunner : Runnable {

    @JvmField
    val mode: Int

    @JvmField
    val receiver: Any?

    @JvmField
    val primaryArg: Any?

    @JvmField
    val secondaryArg: Any?

    constructor(listener: EncoderListener?, ignored: Int, message: String?, cause: Throwable?) {
        // This constructor always selects mode 10, so its Int parameter has no effect. The message
        // and cause become the EncodeException built in run.
        mode = 10
        receiver = listener
        primaryArg = message
        secondaryArg = cause
    }

    /**
     * The required runtime types of the three slots depend on mode. A mismatch only surfaces when
     * run casts it, as a ClassCastException.
     */
    constructor(receiver: Any?, primaryArg: Any?, secondaryArg: Any?, mode: Int) {
        this.mode = mode
        this.receiver = receiver
        this.primaryArg = primaryArg
        this.secondaryArg = secondaryArg
    }

    /**
     * Any mode outside 0 to 24 falls through to the final branch, which treats the receiver as an
     * IndexedEntry.
     */
    override fun run() {
        when (mode) {
            // Reads the current event time once and uses it both as the event's time and inside
            // the EventAction. Mode 20 differs only in its two codes.
            0 -> {
                val dispatcher = receiver as RendererEventDispatcher
                val sdkInt = Versions.sdkInt
                val player = dispatcher.listener.player
                val analytics = player.analytics
                val eventTime = analytics.currentEventTime()
                val format = primaryArg as TrackFormat?
                val evaluation = secondaryArg as ReuseEvaluation?
                analytics.sendEvent(eventTime, 1017, EventAction(eventTime, format, evaluation, 19))
            }
            // Only wraps the callback and future into a runner and posts it to the receiver
            // executor. The callback work happens later, on that executor.
            1 -> {
                val value = secondaryArg as ValueFuture?
                val callback = primaryArg as FutureCallbackAdapter?
                val task = FutureCallbackRunner(callback, value)
                (receiver as Executor).execute(task)
            }
            2 -> {
                val liveData = (receiver as ResultHost).liveData as E_2
                val previous = primaryArg as StateObserver?
                if (previous != null) {
                    // When a previous observer is given, it goes to j before the new one goes to
                    // f. A null previous skips that first call.
                    liveData.j(previous)
                }
                liveData.f(secondaryArg as StateObserver?)
            }
            // Chooses between the two runnables by the node's active flag at the moment run
            // executes, not when the task was built.
            3 -> if ((receiver as ProcessingNode).isActive) {
                (primaryArg as Runnable).run()
            } else {
                (secondaryArg as Runnable).run()
            }
            4 -> (receiver as OutputDispatcher).dispatchOutput(
                primaryArg as OutputSurface?,
                secondaryArg as Map.Entry<*, *>?
            )
            5 -> {
                // Sets the shared flag before touching the callback lists. The callback is then
                // removed from both the capture config's callbacks and the session callbacks.
                Checks.checkState("Surface update cancellation should only occur on main thread.", Threads.isMainThread())
                (receiver as AtomicBoolean).set(true)
                val builder = primaryArg as ValidatingSessionBuilder
                val callbacks = builder.captureConfig.callbacks
                val callback = secondaryArg as CaptureCallback?
                callbacks.remove(callback)
                builder.sessionCallbacks.remove(callback)
            }
            6 -> {
                val source = receiver as RecordingSource
                val ordinal = EnumSupport.ordinalOf(source.state)
                // Only ordinal 0 stores the executor and callback. Ordinals 1 and 2 raise an
                // AssertionError, and any other ordinal is ignored without storing anything.
                if (ordinal != 0) {
                    if (ordinal == 1 || ordinal == 2) {
                        throw AssertionError("The audio recording callback must be registered before the audio source is started.")
                    }
                } else {
                    source.callbackExecutor = primaryArg as Executor?
                    source.callback = secondaryArg as RecordingCallback?
                }
            }
            7 -> {
                val stream = (receiver as BufferedAudioSource).stream
                val executor = secondaryArg as SequentialExecutor?
                stream.setCallback(primaryArg as AudioStreamCallback?, executor)
            }
            8 -> {
                val loader = receiver as EmojiLoader
                val callback = primaryArg as LoadCallback
                val executor = secondaryArg as ThreadPoolExecutor
                // A null config throws inside the try, so the same catch handles it. Any failure
                // during lookup or loading is reported to the callback and the executor is shut
                // down.
                try {
                    val config = e_2.d(loader.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = config.loader as FontMetadataLoader
                    // The executor is stored under the loader's lock before load starts, so
                    // loading sees it.
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = executor
                    }
                    (config.loader as MetadataLoader).load(LoadCallbackWrapper(callback, executor))
                } catch (e: Throwable) {
                    callback.onFailed(e)
                    executor.shutdown()
                }
            }
            9 -> {
                val callable = receiver as Callable<*>
                val executor = primaryArg as Executor
                @Suppress("UNCHECKED_CAST")
                val completion = secondaryArg as TaskCompletionSource<Any?>
                // A Task returned by the callable is chained on the executor so its outcome
                // reaches the completion source. An Exception from call, including a failed cast
                // of its result, fails the completion directly. Errors are not caught.
                try {
                    @Suppress("UNCHECKED_CAST")
                    (callable.call() as Task<Any?>).continueWith(executor, ResultForwarder(completion, 2))
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            10 -> {
                val message = primaryArg as String?
                val cause = secondaryArg as Throwable?
                val error = EncodeException(message, cause)
                (receiver as EncoderListener).onEncodeError(error)
            }
            11 -> {
                val encoder = receiver as MediaEncoder
                // Skipped entirely in state 8. Otherwise the codec is flushed and marked flushed
                // when input is a BufferInput that has not stopped, and stopped in every other
                // case.
                if (encoder.currentState != 8) {
                    if (!(primaryArg as List<*>).isEmpty()) {
                        Logger.debug(encoder.tag, "encoded data and input buffers are returned")
                    }
                    val bufferInput = encoder.input is BufferInput
                    val codec = encoder.codec
                    if (bufferInput && !encoder.inputStopped) {
                        codec.flush()
                        encoder.flushed = true
                    } else {
                        codec.stop()
                    }
                }
                val onStopped = secondaryArg as Runnable?
                onStopped?.run()
                // The state is read again after onStopped runs, so the callback can influence it.
                // State 7 finishes release. Other states reset the codec unless it was flushed and
                // move to 1. State 5 restarts encoding. State 6 restarts and then pauses: a
                // flushed buffer input in state 6 therefore skips the reset, moves to 1, starts
                // and pauses.
                val state = encoder.currentState
                if (state == 7) {
                    encoder.finishRelease()
                } else {
                    if (!encoder.flushed) {
                        encoder.resetCodec()
                    }
                    encoder.moveToState(1)
                    if (state == 5 || state == 6) {
                        encoder.startEncoding()
                        if (state == 6) {
                            encoder.pauseEncoding()
                        }
                    }
                }
            }
            12 -> {
                val observable = receiver as StateObservable
                val observers = observable.observers
                val observer = primaryArg as ValueObserver
                val executor = secondaryArg as Executor
                // Registers the observer first, then immediately posts the current state on its
                // executor. A new observer thus gets a value without waiting for a change.
                observers.put(observer, executor)
                val state = observable.state
                executor.execute(NotifyTask(3, observer, state))
            }
            13 -> {
                val executor = primaryArg as Executor?
                val listener = secondaryArg as EncoderListener?
                val encoder = (receiver as EncoderOwner).encoder
                // Does nothing in state 8. A null executor throws at the !! operator, while a
                // rejected post is only logged.
                if (encoder.currentState != 8) {
                    try {
                        executor!!.execute(ListenerTask(listener, 1))
                    } catch (e: RejectedExecutionException) {
                        Logger.warn(encoder.tag, "Unable to post to the supplied executor.", e)
                    }
                }
            }
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val awaitingContainerChanges = receiver as MutableList<Any?>
                val operation = primaryArg as PendingOperation
                // Removing the operation while applying its final state means repeated runs apply
                // it at most once. An operation no longer in the list is ignored.
                if (awaitingContainerChanges.contains(operation)) {
                    awaitingContainerChanges.remove(operation)
                    val view = operation.fragment.rootView
                    val state = operation.finalState
                    ViewStateApplier.applyState(view, state)
                }
            }
            15 -> {
                val controller = receiver as EffectsController
                val animationInfo = secondaryArg as AnimationEffectInfo
                controller.container.endViewTransition(primaryArg as View?)
                animationInfo.complete()
            }
            // Any earlier request is cleared first. A set skip flag is consumed by declining this
            // one request and completing it with null.
            16 -> {
                val callback = (receiver as SurfaceViewPreview).surfaceCallback
                callback.clearRequest()
                val skip = callback.skipNextRequest
                val request = primaryArg as SurfaceOrder
                if (skip) {
                    callback.skipNextRequest = false
                    request.notProvided()
                    request.completer.complete(null)
                } else {
                    callback.request = request
                    callback.listener = secondaryArg as SurfaceListener?
                    val size = request.resolution
                    callback.targetSize = size
                    // The surface is first reset to not provided. If no surface can be provided
                    // yet, the holder is fixed to the requested resolution so a surface of that
                    // size gets created.
                    callback.surfaceProvided = false
                    if (!callback.tryProvideSurface()) {
                        Logger.debug("SurfaceViewImpl", "Wait for new Surface creation.")
                        callback.owner.surfaceView.holder.setFixedSize(size.width, size.height)
                    }
                }
            }
            17 -> {
                val handle = receiver as PlayerHandle
                val periodList = (primaryArg as FrozenListBuilder).build()
                val analytics = handle.analytics
                val player = analytics.player
                val queue = analytics.periodQueue
                // An empty list replaces the media periods but leaves the playing and reading
                // periods as they were. A non-empty list makes its first item the playing period
                // and the secondary argument the reading period.
                queue.mediaPeriods = FrozenList.copyOf(periodList)
                if (!periodList.isEmpty()) {
                    queue.playingPeriod = periodList.get(0) as MediaPeriodKey?
                    val readingPeriod = secondaryArg as MediaPeriodKey
                    queue.readingPeriod = readingPeriod
                }
                // The current period is only recomputed when none is set. The queue is then
                // refreshed against the player's current timeline.
                if ((queue.currentPeriod as MediaPeriodKey?) == null) {
                    queue.currentPeriod = PeriodQueue.findCurrentPeriod(
                        player,
                        queue.mediaPeriods as FrozenList?,
                        queue.playingPeriod as MediaPeriodKey?,
                        queue.period as PeriodInfo?
                    )
                }
                queue.updateQueue((player as PlayerImpl).currentTimeline())
            }
            18 -> {
                val analytics = ((receiver as EventForwarder).holder as ListenerHolder).listener as AnalyticsDispatcher
                val pair = primaryArg as Pair<*, *>
                // The pair's first and second values become the index and period key passed with
                // the load data.
                analytics.onMediaEvent(pair.first as Int?, pair.second as MediaPeriodKey?, secondaryArg as LoadData?)
            }
            19 -> {
                val analytics = ((receiver as EventForwarder).holder as ListenerHolder).listener as AnalyticsDispatcher
                val pair = primaryArg as Pair<*, *>
                // Same unpacking as mode 18, but reports the exception as a DRM error.
                analytics.onDrmError(pair.first as Int?, pair.second as MediaPeriodKey?, secondaryArg as Exception?)
            }
            20 -> {
                val dispatcher = receiver as RendererEventDispatcher
                val sdkInt = Versions.sdkInt
                val player = dispatcher.listener.player
                val analytics = player.analytics
                val eventTime = analytics.currentEventTime()
                val format = primaryArg as TrackFormat?
                val evaluation = secondaryArg as ReuseEvaluation?
                analytics.sendEvent(eventTime, 1009, EventAction(eventTime, format, evaluation, 21))
            }
            21 -> {
                val captureCallbacks = (receiver as CameraController).captureCallbacks
                @Suppress("UNCHECKED_CAST")
                val callbackSet = captureCallbacks.callbacks as HashSet<Any?>
                val callback = secondaryArg as CaptureCallback?
                callbackSet.add(callback)
                @Suppress("UNCHECKED_CAST")
                (captureCallbacks.executors as ArrayMap<Any?, Any?>).put(callback, primaryArg as Executor?)
            }
            22 -> {
                val context = receiver as DrmEventContext
                // The window index and period key come from the context object rather than from
                // the arguments.
                val windowIndex = context.windowIndex
                val periodKey = context.periodKey
                (primaryArg as DrmEventListener).onDrmError(windowIndex, periodKey, secondaryArg as Exception?)
            }
            // The camera session and surface are forwarded unchanged to the wrapped callback.
            23 -> SessionCallbackCompat.onSurfacePrepared(
                (receiver as StateCallbackWrapper).callback,
                primaryArg as CameraCaptureSession?,
                secondaryArg as Surface?
            )
            24 -> {
                val intent = primaryArg as Intent?
                @Suppress("UNCHECKED_CAST")
                val completion = secondaryArg as TaskCompletionSource<Any?>
                val handler = receiver as IntentHandler
                // The finally block resolves the completion with null even when handle throws.
                // That exception still propagates out of run.
                try {
                    handler.handle(intent)
                } finally {
                    completion.setResult(null)
                }
            }
            else -> {
                // The entry's index and value are forwarded with the load data to the listener
                // held in the primary slot.
                val entry = receiver as IndexedEntry
                val index = entry.index
                val periodKey = entry.value as MediaPeriodKey?
                (primaryArg as SourceEventListener).onMediaEvent(index, periodKey, secondaryArg as LoadData?)
            }
        }
    }
}
