/*
 * Drives CreatorActivity under Robolectric against the TestBackend rule and checks the request map
 * the server stores when a video is generated. Each test signs in, opens the activity with the
 * first template CreatorRepository returns, works through the bottom tabs by clicking views, and
 * reads the outcome from the server-side user's videos. The private extensions chain together:
 * recordVoice sets up ShadowAudioRecord through microphoneHears before pressing record, and
 * generate loads credits through UserRepository before pressing next. Conditions passed to settle
 * pace each step that waits on background work.
 */
package com.alranor.android

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.Player
import app.avatar.ui.AvatarFragment
import app.color.ColorSettingsFragment
import app.cyranex.CyraNexFragment
import app.editor.TemplateEditorViewModel
import app.template.TemplatePickerFragment
import app.title.VideoTitleFragment
import app.ui.dialog.CreditsDialog
import backend.BackendState
import com.alranor.android.data.models.local.VideoTemplate
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.repository.creator.CreatorRepository
import com.alranor.android.data.source.repository.user.UserRepository
import com.alranor.android.ui.creator.CreatorActivity
import events.EventBus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CreatorTest {
    @get:Rule val backend = TestBackend()

    /**
     * Returns the editor with its Koin view model once template, avatar and template list are all
     * loaded, so callers can index vm.templates and vm.avatars right away.
     */
    private fun openCreator(): Pair<CreatorActivity, TemplateEditorViewModel> {
        val templates = runBlocking { GlobalContext.get().get<CreatorRepository>().getTemplates("9_16", 10, 0) }
        // The cast throws ClassCastException for any Resource other than Success, and first()
        // throws on an empty list, so a failed template load stops the test here.
        val template = (templates as Resource.Success<List<VideoTemplate>>).data.first()
        val intent = Intent(GlobalContext.get().get<android.content.Context>(), CreatorActivity::class.java).putExtra("args_template", template)
        // setup() takes the activity through create, start and resume, so its views exist before
        // any click.
        val activity = Robolectric.buildActivity(CreatorActivity::class.java, intent).setup().get()
        val vm = activity.getViewModel<TemplateEditorViewModel>()
        settle { vm.template != null && vm.avatar != null && vm.templates.isNotEmpty() }
        return activity to vm
    }

    /**
     * Idles the main looper for one second of virtual time before the click, so delayed work
     * queued by the previous step runs first.
     */
    private fun CreatorActivity.tab(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findViewById<View>(id).performClick()
    }

    /**
     * Adds an avatar owned by the user to the server, with thumbnail, cover and video under the
     * server's files path and alphaUri reusing the video URL; tests that select or delete the
     * user's own avatar start from this.
     */
    private fun signInWithAvatar(): BackendState.User = signIn(backend).also { user ->
        user.avatars.add(BackendState.Avatar().apply {
            id = "u1"; title = "Me"; videoLength = 40_000
            thumbUri = backend.server.url() + "files/me_thumb.jpg"; coverUri = backend.server.url() + "files/me_cover.jpg"
            videoUri = backend.server.url() + "files/me.mp4"; alphaUri = videoUri
        })
    }

    /**
     * Walks all four tabs and the title screen, tries to generate first with zero credits and then
     * with ten, and checks that each choice lands in the one request the server receives.
     */
    @Test
    fun templateAvatarColourAndScriptBecomeOneVideoRequest() {
        val user = signInWithAvatar()
        val (activity, vm) = openCreator()

        activity.tab(R.id.navigation_templates)
        val templates = activity.shown<TemplatePickerFragment>()
        // Row 1 selects the second template and the text view confirms it; the settle compares ids
        // because vm.template is replaced by the chosen one.
        templates.binding.list.tapItem(1)
        templates.binding.text.performClick()
        settle { vm.template?.id == vm.templates[1].id }

        activity.tab(R.id.navigation_avatars)
        val avatars = activity.shown<AvatarFragment>()
        // More than one avatar must be listed before position 1 is tapped; the expected avatar is
        // read from vm.avatars[1], which assumes the list and the view model keep the same order.
        settle { avatars.adapter.itemCount > 1 }
        avatars.binding.recyclerView.scrollToPosition(0)
        avatars.binding.recyclerView.tapItem(1)
        avatars.binding.tvSelect.performClick()
        val avatar = vm.avatars[1]
        settle { vm.avatar == avatar }

        activity.tab(R.id.navigation_background)
        val background = activity.shown<ColorSettingsFragment>()
        // The container opens an AlertDialog whose positive button writes a colour code into
        // colorCode; the code is captured before done applies it to templateChanges.
        background.binding.bgColorContainer.performClick()
        settle { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val colour = background.binding.colorCode.text.toString()
        background.binding.done.performClick()
        settle { vm.templateChanges.bgColor == colour }

        activity.tab(R.id.navigation_script)
        val script = activity.shown<CyraNexFragment>()
        // Voices load asynchronously; with voice 0 picked and text entered, label requests speech,
        // and the audio path is expected under the server's /files/tts/.
        settle { (script.binding.rvVoices.adapter?.itemCount ?: 0) > 0 }
        script.binding.rvVoices.tapItem(0)
        script.binding.input.setText("Hello from the editor")
        script.binding.label.performClick()
        settle { vm.audioPath?.contains("/files/tts/") == true }

        // The footer opens the title screen; confirming with label makes the footer show the
        // title.
        activity.binding.footer.performClick()
        val title = activity.shown<VideoTitleFragment>()
        title.binding.search.setText("My video")
        title.binding.label.performClick()
        settle { activity.binding.footer.text.toString() == "My video" }

        // With zero credits, next opens CreditsDialog and nothing reaches the server.
        user.credits = 0.0
        activity.binding.next.performClick()
        activity.shown<CreditsDialog>()
        assertTrue(user.videos.isEmpty())

        user.credits = 10.0
        // The credits the app last loaded (as the home screen does) are what the editor checks first.
        runBlocking { GlobalContext.get().get<UserRepository>().getCredits() }
        // Lets the posted result of the credits load reach the editor before next is pressed
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.next.performClick()
        // Referenced by its full name because status.StatusFragment is not imported.
        val status = activity.shown<status.StatusFragment>()
        // Once label is visible on the status screen, pressing it is expected to close the
        // activity.
        settle { status.binding.label.visibility == View.VISIBLE }
        status.binding.label.performClick()
        settle { activity.isFinishing }
        // After closing, the first EventBus listener entry is expected to carry rfs_video_list.
        assertEquals("rfs_video_list", EventBus.listeners[0]?.value)

        // single() throws unless exactly one video exists, which also proves the zero-credit
        // attempt sent nothing.
        val request = user.videos.single().request
        assertEquals("My video", request["title"])
        assertEquals(avatar.id, request["avatarId"])
        assertEquals(vm.audioPath, request["audioPath"])
        assertEquals("Hello from the editor", request["script"])
        // The thumbnail is expected under video_requests, and the template JSON must hold both the
        // chosen colour and the template id.
        assertTrue((request["videoThumbPath"] as String).contains("/files/video_requests/thumb_"))
        assertTrue((request["templateJson"] as String).contains(colour))
        assertTrue((request["templateJson"] as String).contains(vm.template!!.id))
    }

    /** The microphone hears `seconds` of audio, then nothing. */
    private fun microphoneHears(seconds: Int) {
        // left starts at seconds * 88_200 bytes; each read returns min(size, left) and subtracts
        // it, so reads drain that budget and then return 0. For 4 seconds left is 352,800, and
        // 4,096-byte reads return 4,096 until less remains.
        var left = seconds * 88_200
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offset: Int, size: Int, isBlocking: Boolean) =
                minOf(size, left).also { left -= it }
        })
    }

    /** Records a voice in the script tab, from a microphone that hears `seconds` of audio, and keeps it. */
    private fun CreatorActivity.recordVoice(seconds: Int) {
        microphoneHears(seconds)
        tab(R.id.navigation_script)
        val script = shown<CyraNexFragment>()
        script.requireView().findViewById<View>(R.id.chipRecord).performClick()
        script.binding.startRecording.performClick()
        // Advances the looper by the recording's length so the recorder can read the whole budget
        // before label keeps the file; the settle then waits for the activity's player to reach
        // STATE_READY.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds.toLong()))
        script.binding.label.performClick()
        settle { player.player?.playbackState == Player.STATE_READY }
    }

    /** Generates the video, with the credits loaded as the home screen does, and gives the request the server got. */
    private fun CreatorActivity.generate(user: BackendState.User): Map<String, Any?> {
        // The editor checks the credits last loaded, so they are loaded before next; single() then
        // requires that the click created exactly one video.
        runBlocking { GlobalContext.get().get<UserRepository>().getCredits() }
        binding.next.performClick()
        settle { user.videos.isNotEmpty() }
        return user.videos.single().request
    }

    @Test
    fun recordedUnplayedVoiceIsSentWithItsLengthOverTheTemplatesImage() {
        val user = signIn(backend)
        val (activity, vm) = openCreator()
        // The template's own background is a file URL on the server; with no other background
        // chosen it is expected back unchanged as bgPath.
        val templateBackground = vm.templateChanges.bgMediaPath!!
        assertTrue(templateBackground.startsWith(backend.server.url() + "files/"))
        activity.recordVoice(4)

        val request = activity.generate(user)
        // Four seconds of recorded audio are expected as videoLength 4000.0, and no toast means no
        // error was reported.
        assertEquals(4000.0, request["videoLength"])
        assertEquals(templateBackground, request["bgPath"])
        assertTrue((request["audioPath"] as String).contains("/files/audios/"))
        assertNull(ShadowToast.getLatestToast())
    }

    /** Picks image in the background tab, as the photo picker answers, and applies it. */
    private fun CreatorActivity.pickBackground(vm: TemplateEditorViewModel, image: File) {
        tab(R.id.navigation_background)
        val background = shown<ColorSettingsFragment>()
        // The upload container starts an activity for result; receiveResult answers that same
        // intent with RESULT_OK and the file's URI, as a picker would.
        background.binding.uploadContainer.performClick()
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(image)))
        background.binding.done.performClick()
        // Applying the pick stores the file's URI string as bgMediaPath.
        settle { vm.templateChanges.bgMediaPath == Uri.fromFile(image).toString() }
    }

    @Test
    fun pickedImageIsTheBackgroundInsteadOfTheCanvasColour() {
        val user = signIn(backend)
        val (activity, vm) = openCreator()
        val image = File(activity.cacheDir, "picked.png")
        // Writes a real 40 by 30 PNG so the bitmap decodes; the request then carries a copy under
        // /files/background/bg_ rather than the local URI.
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        activity.pickBackground(vm, image)
        activity.recordVoice(4)

        val request = activity.generate(user)
        assertTrue((request["bgPath"] as String).contains("/files/background/bg_"))
    }

    @Test
    fun imageThatCannotBeDecodedIsReportedAndTheVideoMadeWithoutIt() {
        val user = signIn(backend)
        val (activity, vm) = openCreator()
        ShadowBitmapFactory.setAllowInvalidImageData(false) // as a device's decoder: no bitmap from such a file
        activity.pickBackground(vm, File(activity.cacheDir, "broken.png").apply { writeText("not an image") })
        activity.recordVoice(4)

        val request = activity.generate(user)
        // A file that does not decode leaves bgPath out, generation still completes, and the
        // image-processing error is shown as a toast.
        assertNull(request["bgPath"])
        settle { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_image_processing) }
    }

    @Test
    fun closingTheScriptSheetEndsARecording() {
        signIn(backend)
        val (activity, _) = openCreator()
        microphoneHears(1)
        activity.tab(R.id.navigation_script)
        val script = activity.shown<CyraNexFragment>()
        script.requireView().findViewById<View>(R.id.chipRecord).performClick()
        script.binding.startRecording.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        script.dismiss()
        settle { script.audioFile!!.inputStream().use { String(it.readNBytes(4)) } == "RIFF" }
    }

    @Test
    fun shortRecordingIsWarnedAndOwnAvatarIsDeletedByLongPress() {
        val user = signInWithAvatar()
        val (activity, vm) = openCreator()

        activity.recordVoice(2)
        // Two seconds triggers the voice_duration_short toast, and inputMode is expected to be 1.
        settle { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.voice_duration_short) }
        assertEquals(1, vm.inputMode)

        activity.tab(R.id.navigation_avatars)
        val avatars = activity.shown<AvatarFragment>()
        settle { avatars.adapter.itemCount > 1 }
        // After scrolling to the top, position 0 is expected to be the user's own avatar; a long
        // press asks for confirmation, and accepting removes it from the server.
        avatars.binding.recyclerView.scrollToPosition(0)
        settle { avatars.binding.recyclerView.findViewHolderForAdapterPosition(0) != null }
        avatars.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        settle { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { user.avatars.isEmpty() }
    }
}
