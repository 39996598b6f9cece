/*
 * Robolectric tests of recording an avatar on CameraActivity against a TestBackend. record drives
 * the capture button over fake main-looper time, describeClip feeds Robolectric's media retriever
 * what the clip would contain, and nameAndVoice fills the voice sheet. The tests check the saved
 * avatar's files and the messages for a short clip, a failed frame grab and refused permissions.
 */
package com.alranor.android

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import app.record.AudioRecordFragment
import com.alranor.android.ui.camera.CameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    @get:Rule val backend = TestBackend()

    /**
     * The app Context from Koin, cast so Robolectric can grant permissions on it.
     */
    private val app get() = GlobalContext.get().get<android.content.Context>() as Application

    /**
     * Advances the main looper's clock by that many seconds, running every task that falls due;
     * recording lengths follow this fake clock.
     */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Records a clip of the given length and, when it is long enough, opens the voice sheet. */
    private fun record(seconds: Long): CameraActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        // Gives the activity one second of looper time before the first tap.
        pass(1)
        activity.binding.cameraCaptureButton.performClick()
        pass(seconds)
        activity.binding.cameraCaptureButton.performClick()
        return activity
    }

    /** The host's media service: what it reads from the clip (its size, length and a frame at 2 s). */
    private fun describeClip(path: String, frame: Boolean) {
        // Registers the same metadata under the plain path and under its Uri, so a read through
        // either form finds it.
        for (source in listOf(DataSource.toDataSource(path), DataSource.toDataSource(app, Uri.parse(path)))) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
            // 31000 ms, the 31 s that record(31) captured.
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "31000")
            // Frame time is in microseconds, so 2,000,000 is 2 s; with frame false, no frame is
            // registered for the grab.
            if (frame) ShadowMediaMetadataRetriever.addFrame(source, 2_000_000, Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888))
        }
    }

    private fun nameAndVoice(activity: CameraActivity) {
        val sheet = activity.shown<AudioRecordFragment>()
        sheet.binding.input.setText("Me")
        sheet.binding.record.performClick()
        // Four seconds of voice pass between the two taps on record.
        pass(4)
        sheet.binding.record.performClick()
        sheet.binding.upload.performClick()
    }

    @Test
    fun clipAndVoiceBecomeTheUsersAvatar() {
        val user = signIn(backend)
        val activity = record(31)
        describeClip(activity.viewModel.videoPath!!, frame = true)
        nameAndVoice(activity)
        settle { activity.isFinishing }
        val avatar = user.avatars.single()
        assertEquals("Me", avatar.title)
        assertTrue(avatar.coverUri.contains("/video_avatars/cover_"))
        assertTrue(avatar.thumbUri.contains("/video_avatars/thumb_"))
        assertTrue(avatar.videoUri.contains("/video_avatars/video_"))
        // The voice file is not a field of the avatar; it travels in the avatar's request map
        // under audioUri.
        assertTrue((avatar.request["audioUri"] as String).contains("/video_avatars/voice_"))
    }

    @Test
    fun shortClipAndFailedFrameGrabEndWithTheirMessages() {
        val user = signIn(backend)
        // A 10 s clip is expected to end with stream_point_one_error.
        val short = record(10)
        settle { ShadowToast.getTextOfLatestToast() == short.getString(R.string.stream_point_one_error) }

        val activity = record(31)
        // Without a frame, the upload ends with the avatar error; the activity stays open and no
        // avatar is saved.
        describeClip(activity.viewModel.videoPath!!, frame = false)
        nameAndVoice(activity)
        settle { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.termo_avatar_video_error) }
        assertTrue(!activity.isFinishing && user.avatars.isEmpty())
    }

    @Test
    fun refusedPermissionsShowTheirMessage() {
        signIn(backend)
        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        // Permissions were never granted here, so the activity's own request is answered with a
        // denial for each permission it asked for.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        settle { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.permission_not_granted) }
        // No capture use case is created when the permissions are refused.
        assertEquals(null, activity.videoCapture)
    }
}
