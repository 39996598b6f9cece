/*
 * Checks PreviewActivity's playback, sharing, saving to the media store and feedback against
 * TestBackend. signedInVideo creates one video through CreatorRepository and returns it from the
 * video list; open launches the activity with VideoPlayer.intent for it, and fileOf reads the
 * bytes the server holds for a /files/ URL so shared or saved bytes can be compared. In the save
 * test MediaStoreHost is registered under MediaStore.AUTHORITY, records each inserted row and
 * backs each row URI with a temp file; its full flag makes openFile fail.
 */
package com.alranor.android

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import app.feedback.FeedbackFragment
import app.player.VideoPlayer
import com.alranor.android.data.models.local.VideoItem
import com.alranor.android.data.models.remote.GenerateTTVRequest
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.repository.creator.CreatorRepository
import com.alranor.android.ui.preview.PreviewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileNotFoundException

/** Signs in through the app's repository and makes one finished video, as the Create tab would. */
fun signedInVideo(): VideoItem = runBlocking {
    signIn()
    val creator = GlobalContext.get().get<CreatorRepository>()
    // single() below throws unless this request leaves exactly one video in the first page of the
    // list.
    creator.generateTTV(GenerateTTVRequest("req-1", "Untitled 1", "nova", "cats", "cat_1", 1))
    (creator.getVideoList(10, 0) as Resource.Success).data.single()
}

/** The device's media store, as far as a save needs it: a row and a file for each insert. */
class MediaStoreHost : ContentProvider() {
    /**
     * rows maps each inserted row URI to its values; files maps row URIs to temp files created on
     * first open; full makes every openFile throw.
     */
    val rows = mutableMapOf<Uri, ContentValues>()
    val files = mutableMapOf<Uri, File>()
    var full = false

    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        Uri.withAppendedPath(uri, "${rows.size + 1}").also { rows[it] = ContentValues(values) }
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        // Merges into the inserted row, so a later update such as IS_PENDING 0 lands on it; an
        // unknown URI throws through the !!.
        rows[uri]!!.putAll(values)
        return 1
    }
    /**
     * The same temp file backs every open of a URI, so bytes written during a save can be read
     * back; with full set it throws FileNotFoundException instead.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        if (full) throw FileNotFoundException("no space left")
        return ParcelFileDescriptor.open(files.getOrPut(uri) { File.createTempFile("movie", ".mp4") }, ParcelFileDescriptor.parseMode(mode))
    }
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = null
}

@RunWith(RobolectricTestRunner::class)
class PreviewTest {
    @get:Rule val backend = TestBackend()

    /**
     * Launches PreviewActivity with the intent VideoPlayer builds for the video, already set up
     * through resume.
     */
    private fun open(video: VideoItem): ActivityController<PreviewActivity> =
        Robolectric.buildActivity(PreviewActivity::class.java, VideoPlayer.intent(RuntimeEnvironment.getApplication(), video)).setup()

    /**
     * Looks up the server's stored bytes by the part of the URL after /files/; null when the
     * server has no such file.
     */
    private fun fileOf(url: String) = backend.server.state().files[url.substringAfter("/files/")]

    @Test
    fun playsTheVideoFromItsUrlUntilReadyAndFollowsTheLifecycle() {
        val video = signedInVideo()
        val controller = open(video)
        val activity = controller.get()
        // The player must carry the video's URL and be attached to videoView; readiness hides the
        // cover and progress. Stopping clears playWhenReady, resuming restores it, and destroy
        // releases the player.
        val player = activity.playerController.player!!
        assertEquals(video.finalVideoUri, player.currentMediaItem?.localConfiguration?.uri.toString())
        assertTrue(activity.binding.videoView.player === player)
        settle { activity.binding.coverImage.visibility == View.GONE }
        assertEquals(View.GONE, activity.binding.progress.visibility)
        assertTrue(player.playWhenReady)
        controller.pause().stop()
        assertFalse(player.playWhenReady)
        controller.start().resume()
        assertTrue(player.playWhenReady)
        controller.pause().stop().destroy()
        assertNull(activity.playerController.player)
    }

    @Test
    fun shareSendsTheDownloadedFileThroughTheFileProvider() {
        val video = signedInVideo()
        val activity = open(video).get()
        // Share starts a chooser wrapping ACTION_SEND of video/mp4 whose stream URI uses the app's
        // file provider authority; reading that URI must give the server's bytes.
        activity.binding.share.performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/mp4", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.alranor.android.provider", uri.authority)
        val shared = activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        assertArrayEquals(fileOf(video.finalVideoUri!!), shared)
        assertEquals(View.GONE, activity.binding.progress.visibility)
    }

    @Test
    fun saveCopiesTheVideoToMoviesAndReportsSuccessOrFailure() {
        // Registers MediaStoreHost under the media store's authority so the save writes into it.
        val store = Robolectric.setupContentProvider(MediaStoreHost::class.java, MediaStore.AUTHORITY)
        val video = signedInVideo()
        val activity = open(video).get()
        activity.binding.download.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Media saved successfully", ShadowToast.getTextOfLatestToast())
        // One row is expected, under Movies/AI Video/ and no longer pending, with the server's
        // bytes in its file.
        val (uri, row) = store.rows.entries.single()
        assertEquals("Movies/AI Video/", row.getAsString(MediaStore.Video.Media.RELATIVE_PATH))
        assertEquals(0, row.getAsInteger(MediaStore.Video.Media.IS_PENDING))
        assertArrayEquals(fileOf(video.finalVideoUri!!), store.files[uri]!!.readBytes())

        // With full set openFile throws; the toast is reset first so the wait sees only the
        // failure message.
        store.full = true
        ShadowToast.reset()
        activity.binding.download.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Sorry some error occurred", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun videoThatCannotBeFetchedKeepsItsCoverAndSharesNothingWithItsMessage() {
        val video = signedInVideo()
        // With the server's files cleared the player fails, the cover and progress stay visible,
        // and share starts nothing and shows something_went_wrong.
        backend.server.state().files.clear()
        val activity = open(video).get()
        settle { activity.playerController.player!!.playerError != null }
        assertEquals(View.VISIBLE, activity.binding.coverImage.visibility)
        assertEquals(View.VISIBLE, activity.binding.progress.visibility)
        activity.binding.share.performClick()
        waitUntil { activity.binding.progress.visibility == View.GONE }
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackSheetNeedsARatingThenSendsItForThisVideo() {
        val video = signedInVideo()
        val activity = open(video).get()
        activity.binding.feedbackButton.performClick()
        // Idling commits the sheet's fragment transaction so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("FeedbackFrag") as FeedbackFragment
        sheet.binding.input.setText("More music")
        // Without a rating, submit only shows please_select_rating and the sheet stays; with 4
        // stars the server gets one entry for this video with improvement Others, and the sheet is
        // removed.
        sheet.binding.submitButton.performClick()
        assertEquals(activity.getString(R.string.please_select_rating), ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.isAdded)

        sheet.binding.rating.rating = 4f
        sheet.binding.submitButton.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.feedback_added) }
        val sent = backend.server.state().feedback.single()
        assertEquals(video.id, sent.videoId())
        assertEquals(4.0, sent.rating(), 0.0)
        assertEquals("Others", sent.improvement())
        assertEquals("More music", sent.comments())
        assertFalse(sheet.isAdded)
    }
}
