/*
 * Adapts many callback interfaces onto one object, where the integer kind picks the branch that
 * runs and target is the object that branch acts on, cast to the type the branch expects. Callers
 * must pair each kind with a matching target type, because a mismatch only shows up as a
 * ClassCastException when the callback fires. The branches cover camera frame capture, subtitle
 * sample output, sign-in completion, creator menu and chip handling, navigation, capture session
 * futures, player event fan-out and activity results. The two fields are the only state, so one
 * instance can be invoked any number of times.
 */
package app.callbacks

import analytics.AnalyticsTracker

import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.media3.common.PlaybackException

import auth.LoginFailedEvent
import auth.LoginViewModel

import authimpl.AuthUserImpl

import app.cyranex.CyraNexFragment

import backgrounds.BackgroundFragment

import buffers.ImageRingBuffer

import cameralog.CameraLog

import captions.CaptionGroup

import characteristics.CameraTraits

import chips.ChipCheckListener

import collect.FixedList
import collect.ListBuilder

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.chip.ChipGroup
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.alranor.android.R
import com.alranor.android.data.models.local.Gender
import com.alranor.android.ui.camera.CameraActivity
import com.alranor.android.ui.creator.CreatorActivity
import com.alranor.android.ui.main.HomeActivity

import common.AppRegistry
import common.ImageLoader

import concurrent.DeferredResolver
import concurrent.FutureCompletion

import databinding.ActivityCreatorBinding
import databinding.FragmentBackgroundBinding
import databinding.FragmentEditScriptBinding
import databinding.FragmentVideoAvatarBinding

import editor.CreatorViewModel

import encoding.CueSerializer

import engine.DecoderStats
import engine.PlayerWrapper

import executors.MainThreadExecutor

import applog.AppLog

import frames.FrameImage

import fragments.PendingOperation

import futures.AsyncTransform

import helpers.PendingResult
import helpers.Toasts

import imaging.ImageFeed
import imaging.ImageReadyListener

import java.io.IOException

import login.UserReloadListener

import mediautil.ItemConsumer
import mediautil.ListenerEvent

import menus.ItemSelectedHandler

import navgraph.GraphLookup

import navigation.ActivityDestination
import navigation.Destination
import navigation.DestinationGraph
import navigation.NavigationController
import navigation.NavigationOptions

import navutil.NavMatching

import playback.MediaInfo
import playback.PlaybackSettings
import playback.PlayerEventListener
import playback.TrackInfo

import playbackstats.EventMoment
import playbackstats.PlaybackStatsTracker

import preview.PreviewSession
import preview.TextureViewPreview

import results.ResultCallback

import runnables.MergedRunnable

import script.EditScriptFragment

import selection.SelectionCallback

import session.CaptureSessionController

import signals.TaskCallback

import source.LoadData
import source.LoadInfo

import templates.TemplateFragment

import zsl.ZslController

/**
 * A class that can listen to callbacks and dispatch them to listeners specific to their callers.
 * @property kind The type of the callback. This is used to determine which listener to call.
 * @property target The target object that will receive the callback.
 */
class DispatchingListener(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : ItemConsumer, TaskCallback, AsyncTransform, DeferredResolver, ResultCallback, ItemSelectedHandler,
    ChipCheckListener, ListenerEvent, OnCompleteListener<Any?>, ImageReadyListener, SelectionCallback {

    /**
     * The event time is discarded, so an instance built here behaves exactly like one built from
     * target and kind alone.
     */
    constructor(eventTime: EventMoment?, target: Any?, kind: Int) : this(target, kind)

    /**
     * Only the load data survives, and it becomes the target with kind 22. The event time, load
     * info, error and cancel flag are all dropped. Kind 22 falls into the last branch of invoke,
     * which copies the load data's data type into the tracker's load error type.
     */
    constructor(
        eventTime: EventMoment?,
        loadInfo: LoadInfo?,
        mediaLoadData: LoadData?,
        error: IOException?,
        wasCanceled: Boolean
    ) : this(mediaLoadData, 22)

    /**
     * The target must be a ZslController.
     */
    override fun onImageAcquired(imageFeed: ImageFeed) {
        val zslControl = target as ZslController
        try {
            // Only the newest frame is taken from the feed. A null result means no frame is ready,
            // and nothing is queued.
            val image: FrameImage? = imageFeed.acquireLatestFrame()
            if (image != null) (zslControl.imageRingBuffer as ImageRingBuffer).enqueue(image)
        } catch (t: IllegalStateException) {
            CameraLog.error("ZslControlImpl", "Failed to acquire latest image IllegalStateException = ${t.message}")
        }
    }

    /**
     * Kind 0 encodes the cues into a sample for a SubtitleSampleSink target. Any other kind
     * appends the TimedCues unchanged to a ListBuilder target.
     */
    override fun acceptResult(o: Any) {
        val timedCues: TimedCues = o as TimedCues
        when (kind) {
            0 -> {
                val sink: SubtitleSampleSink = target as SubtitleSampleSink
                val elapsedRealtime: Long = timedCues.startTimeUs
                // The !! throws a NullPointerException when the sink has no encoder, so in that
                // case the sample is neither queued nor written.
                sink.encoder!!
                val corrected: FixedList = timedCues.cues
                val draggableState = CueSerializer.encode(timedCues.durationUs, corrected)
                // The sample is stamped with the cue start time.
                val sample = EncodedSample(elapsedRealtime, draggableState)
                // The sample joins the pending list before the write check, so it stays queued
                // whether or not it is written below.
                sink.pendingSamples.add(sample)
                val outputStartUs: Long = sink.outputStartTimeUs
                // The sample is written at once only when the output start is the sentinel
                // Long.MIN_VALUE + 1, or when the cue ends at or after it. For example, with an
                // output start of 1000000 µs, a cue from 500000 to 900000 µs stays pending and one
                // from 900000 to 1100000 µs is written.
                if (outputStartUs == -9223372036854775807L || timedCues.startTimeUs + timedCues.durationUs >= outputStartUs) sink.writeSample(sample)
            }
            else -> (target as ListBuilder).add(timedCues)
        }
    }

    /**
     * The target must be a LoginViewModel, and the task is the result of the sign-in attempt.
     */
    override fun onComplete(task: Task<Any?>) {
        val viewModel = target as LoginViewModel
        if (task.isSuccessful) {
            AppLog.info("LoginVM", "google-signInWithCredential:success")
            // Both locals read the same property of the view model's FirebaseAuth, so the null
            // check below covers the value later passed as firebaseUser.
            val firebaseUser = (viewModel.firebaseAuth.value as FirebaseAuth).f
            val authCredential = (viewModel.firebaseAuth.value as FirebaseAuth).f

            if (authCredential != null) {
                // The FirebaseAuth instance is looked up through the app named on the user object,
                // so the follow-up call runs against that user's app. The user must be an
                // AuthUserImpl, or the cast throws.
                val task2 = FirebaseAuth.getInstance(AppRegistry.getApp((authCredential as AuthUserImpl).appName)).c(authCredential)
                if (task2 != null) {
                    val completionListener = UserReloadListener(viewModel, firebaseUser)
                    // The reload listener runs on the main-thread executor, so its work happens on
                    // the UI thread.
                    val onCompleteListener = MainThreadExecutor.instance
                    task2.addOnCompleteListener(onCompleteListener, completionListener)
                }
            }
        } else {
            AppLog.error("LoginVM", "google-signInWithCredential:failure " + task.exception)
            val exception = task.exception
            // Failures with no exception attached, and user-collision failures, post nothing.
            // Every other failure posts a LoginFailedEvent on the view model's events.
            if (exception !is FirebaseAuthUserCollisionException && exception != null) {
                val event = LoginFailedEvent()
                viewModel.events.post(event)
            }
        }
    }

    /**
     * Kind 7 handles the creator screen's menu and always returns true, even for an item id it
     * does not match. Every other kind treats the target as a NavigationController and returns
     * whether navigation reached the item's destination.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        val owner = target
        when (kind) {
            7 -> {
                val creatorActivity: CreatorActivity = owner as CreatorActivity
                when (item.itemId) {
                    R.id.navigation_templates -> {
                        creatorActivity.analytics().logEvent("show_avatar_selection")
                        val of = creatorActivity.fragmentRegistry()
                        val templateFragment = TemplateFragment()
                        // Each creator fragment is given an arguments bundle before showIn, even
                        // when the bundle is empty.
                        templateFragment.putArguments(Bundle())
                        templateFragment.showIn(of, "TemplateFrag")
                    }

                    R.id.navigation_avatars -> {
                        creatorActivity.analytics().logEvent("show_avatar_selection")
                        val cyraNexFrag =  creatorActivity.fragmentRegistry()
                        val avatarFragment = CyraNexFragment()
                        avatarFragment.putArguments(Bundle())
                        avatarFragment.showIn(cyraNexFrag, "CyraNexFrag")
                    }

                    R.id.navigation_background -> {
                        creatorActivity.analytics().logEvent("show_bg_selection")
                        val background =  creatorActivity.fragmentRegistry()
                        val objectRef = creatorActivity
                        // The draft title is passed under the default-color key, and the template
                        // id under the default-image key.
                        val builtCreatorData = objectRef.draftTitle
                        val videoId = objectRef.templateId
                        val backgroundFragment = BackgroundFragment()
                        val bundle = Bundle()
                        bundle.putString("args_default_color", builtCreatorData)
                        bundle.putString("args_default_image", videoId)
                        backgroundFragment.putArguments(bundle)
                        backgroundFragment.showIn(background, "BackgroundFrag")
                    }

                    R.id.navigation_script -> {
                        creatorActivity.analytics().logEvent("show_script_selection")
                        val viewModel: CreatorViewModel = creatorActivity.editorViewModel.value
                        // Input mode 2 matches the mode that the script chip sets in
                        // onChipsChecked.
                        viewModel.inputMode = 2
                        val view: View = (creatorActivity.binding() as ActivityCreatorBinding).mediaContainer
                        view.visibility = View.GONE
                        // The media container is hidden, playback is stopped and cleared, and the
                        // selection is reset, all before the script editor is shown.
                        creatorActivity.mediaController().stop()
                        creatorActivity.mediaController().clear()
                        creatorActivity.editorViewModel.value.updateSelection(null)
                        val script = creatorActivity.fragmentRegistry()
                        val viewModel3 = EditScriptFragment()
                        viewModel3.putArguments(Bundle())
                        viewModel3.showIn(script, "EditScriptFrag")
                    }
                }
                return true
            }
            else -> {
                val navController = owner as NavigationController
                // The !! operators throw when there is no current destination or when that
                // destination has no parent graph.
                val destination: Destination = navController.currentDestination()!!
                val graph: DestinationGraph = destination.parent!!
                val enterAnim: Int
                val exitAnim: Int
                val popEnterAnim: Int
                val popExitAnim: Int
                // One of two fixed animation sets is chosen, depending on whether the item's node
                // in the parent graph is an ActivityDestination.
                if (graph.findNode(item.itemId, true) is ActivityDestination) {
                    enterAnim = 2130772017
                    exitAnim = 2130772018
                    popEnterAnim = 2130772019
                    popExitAnim = 2130772020
                } else {
                    enterAnim = 2130837538
                    exitAnim = 2130837539
                    popEnterAnim = 2130837540
                    popExitAnim = 2130837541
                }
                var handled = false
                val popUpToId: Int
                val saveState: Boolean
                // Items outside the secondary order category pop back to the graph's start destination
                if ((0x30000 and item.order) == 0) {
                    popUpToId = GraphLookup.findStartDestination(navController.navGraph()).id
                    saveState = true
                } else {
                    popUpToId = -1
                    saveState = false
                }
                val options = NavigationOptions(true, true, popUpToId, false, saveState, enterAnim, exitAnim, popEnterAnim, popExitAnim)
                try {
                    // The result is true only when navigate succeeds and the new current
                    // destination matches the item id.
                    navController.navigate(item.itemId, options)
                    val current: Destination? = navController.currentDestination()
                    handled = current != null && NavMatching.matchesDestination(current, item.itemId)
                } catch (e: IllegalArgumentException) {
                    val str = NavMatching.resourceName(navController.context, item.itemId)
                    val str2 = navController.currentDestination()
                    Log.i("NavigationUI", "Ignoring onNavDestinationSelected for MenuItem $str as it cannot be found from the current destination $str2", e)
                }
                return handled
            }
        }
    }

    /**
     * Only the first checked id is looked at. An empty list changes nothing.
     */
    override fun onChipsChecked(group: ChipGroup, checkedIds: ArrayList<*>) {
        when (kind) {
            // Kind 8 filters the avatar list. Every recognized chip shows the progress view and
            // reloads avatars with the chosen gender.
            8 -> {
                val avatarFragment: CyraNexFragment = target as CyraNexFragment
                if (!checkedIds.isEmpty()) {
                    val id = checkedIds[0] as Int?
                    if (id == null || id != R.id.chip_all) {
                        if (id == null || id != R.id.chip_male) {
                            if (id != null && id == R.id.chip_female) {
                                avatarFragment.selectedGender = Gender.FEMALE
                                avatarFragment.analytics().logEvent("select_avatar_female")
                                val view: View = (avatarFragment.binding as FragmentVideoAvatarBinding).progress
                                view.visibility = View.VISIBLE
                                avatarFragment.avatarViewModel().loadAvatars(true, avatarFragment.selectedGender)
                                return
                            }
                            return
                        }
                        avatarFragment.selectedGender = Gender.MALE
                        avatarFragment.analytics().logEvent("select_avatar_male")
                        val view: View = (avatarFragment.binding as FragmentVideoAvatarBinding).progress
                        view.visibility = View.VISIBLE
                        avatarFragment.avatarViewModel().loadAvatars(true, avatarFragment.selectedGender)
                        return
                    }
                    // A null gender is what loadAvatars receives for the all chip.
                    avatarFragment.selectedGender = null
                    avatarFragment.analytics().logEvent("select_avatar_all")
                    val view: View = (avatarFragment.binding as FragmentVideoAvatarBinding).progress
                    view.visibility = View.VISIBLE
                    avatarFragment.avatarViewModel().loadAvatars(true, avatarFragment.selectedGender)
                }
            }
            else -> {
                // Every other kind switches the script editor between two input modes. The
                // fragment and the creator view model get the same value, so the two stay in step.
                val scriptFragment: EditScriptFragment = target as EditScriptFragment
                if (!checkedIds.isEmpty()) {
                    val id = checkedIds[0] as Int?
                    if (id == null || id != R.id.script_input_chip_script) {
                        // The prompt chip selects mode 1, which shows the recording container and
                        // hides the script container. An unrecognized id does nothing.
                        if (id != null && id == R.id.script_input_chip_prompt) {
                            scriptFragment.inputMode = 1
                            scriptFragment.creatorViewModel().inputMode = 1
                            scriptFragment.analytics().logEvent("script_editor_voice_input")
                            val view: View = (scriptFragment.binding as FragmentEditScriptBinding).recordingContainer
                            view.visibility = View.VISIBLE
                            val view2: View = (scriptFragment.binding as FragmentEditScriptBinding).scriptContainer
                            view2.visibility = View.GONE
                            return
                        }
                        return
                    }
                    // The script chip selects mode 2, which hides the recording container and
                    // shows the script container.
                    scriptFragment.inputMode = 2
                    scriptFragment.creatorViewModel().inputMode = 2
                    scriptFragment.analytics().logEvent("script_editor_script_input")
                    val view: View = (scriptFragment.binding as FragmentEditScriptBinding).recordingContainer
                    view.visibility = View.GONE
                    val view2: View = (scriptFragment.binding as FragmentEditScriptBinding).scriptContainer
                    view2.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The returned string is a label for the deferred operation, not its result. The completion is
     * finished later by whoever holds it.
     */
    override fun runDeferred(completion: FutureCompletion): Any {
        when (kind) {
            5 -> {
                (target as TextureViewPreview).nextFrameCompleter.set(completion)
                return "textureViewImpl_waitForNextFrame"
            }
            else -> {
                val controller: CaptureSessionController = target as CaptureSessionController
                // Every other kind wraps the controller and the completion in a MergedRunnable
                // with tag 21 and runs it on the controller's executor, not on the calling thread.
                val runnable = MergedRunnable(21, controller, completion)
                controller.executor.execute(runnable)
                return "updateSessionConfigAsync"
            }
        }
    }

    /**
     * The target must be a PendingOperation.
     */
    override fun runTask() {
        (target as PendingOperation).finish()
    }

    /**
     * The input is only cast to Void and is otherwise ignored. The result is the preview surface's
     * awaitFrame.
     */
    override fun apply(o: Any?): PendingResult {
        o as Void?
        return (target as PreviewSession).previewSurface.awaitFrame()
    }

    /**
     * The lookup is passed straight to the CameraTraits target.
     */
    fun getCharacteristic(key: CameraCharacteristics.Key<*>): Any? {
        return (target as CameraTraits).get(key)
    }

    /**
     * Delivers the stored target value to the listener or tracker passed in as o. Kind 16 reads
     * the player's media info when invoke is called, not when the listener was built.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            13 -> (o as PlayerEventListener).onMediaInfoChanged(target as MediaInfo)
            14 -> (o as PlayerEventListener).onTracksChanged(target as TrackInfo)
            15 -> (o as PlayerEventListener).onCaptionsChanged(target as CaptionGroup)
            16 -> (o as PlayerEventListener).onMediaInfoChanged((target as PlayerWrapper).player.mediaInfo)
            17 -> (o as PlayerEventListener).onSettingsChanged(target as PlaybackSettings)
            // Kind 20 stores the error as the tracker's pending error, and a null target clears
            // it.
            20 -> (o as PlaybackStatsTracker).pendingError = target as PlaybackException?
            21 -> {
                val tracker = o as PlaybackStatsTracker
                val droppedFrames = tracker.droppedFrames
                val stats = target as DecoderStats
                tracker.droppedFrames = droppedFrames + stats.droppedBuffers
                tracker.playedFrames += stats.renderedBuffers
            }
            else -> {
                // Every other kind, including 22 from the second constructor, records the load
                // data's data type as the load error type.
                val tracker = o as PlaybackStatsTracker
                tracker.loadErrorType = (target as LoadData).dataType
            }
        }
    }

    override fun onResult(o: Any?) {
        when (kind) {
            // Kind 6 reads a map of Boolean results. The camera provider is bound only when the
            // map is empty or every value is true.
            6 -> {
                val map = o as Map<*, *>
                val cameraActivity: CameraActivity = target as CameraActivity
                if (!map.isEmpty()) {
                    val iterator = map.entries.iterator()
                    while (true) {
                        if (iterator.hasNext()) {
                            // The first false value shows a toast and breaks out of the loop,
                            // which skips the bind. For example, a map with one true and one false
                            // value shows one toast and binds nothing. A value that is not a
                            // Boolean throws on the cast.
                            if (iterator.next().value as Boolean) continue else {
                                Toasts.show(cameraActivity, 2132017565)
                                break
                            }
                        }
                        cameraActivity.bindCameraProvider()
                        return
                    }
                } else {
                    cameraActivity.bindCameraProvider()
                }
            }
            // Kind 9 takes the picked media Uri. A null Uri shows a toast and leaves the previous
            // selection unchanged.
            9 -> {
                val uri: Uri? = o as Uri?
                val backgroundFragment: BackgroundFragment = target as BackgroundFragment
                if (uri != null) {
                    (backgroundFragment.analytics.value as AnalyticsTracker).logEvent("bg_change_media_success")
                    // Picking media clears the selected color, so only the image is selected
                    // afterwards.
                    backgroundFragment.selectedColor = null
                    backgroundFragment.selectedImage = uri.toString()
                    val view: View = (backgroundFragment.binding!! as FragmentBackgroundBinding).ivSelMedia
                    view.visibility = View.VISIBLE
                    val imageView: ImageView = (backgroundFragment.binding!! as FragmentBackgroundBinding).ivSelMedia
                    // The image view is made visible and then loaded from the Uri's string form.
                    ImageLoader.load(imageView, uri.toString(), false)
                    return
                }
                Toasts.show(backgroundFragment.requireHostContext(), 2132017543)
            }
            else -> {
                // Every other kind expects a Boolean. False shows a toast on the HomeActivity, and
                // true does nothing.
                val boolean: Boolean = o as Boolean
                val homeActivity: HomeActivity = target as HomeActivity
                if (!boolean) {
                    Toasts.show(homeActivity, 2132017550)
                }
            }
        }
    }
}
