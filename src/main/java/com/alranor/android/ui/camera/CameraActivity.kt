/*
 * Runs the camera screen behind the AvatarUploader view model. onCreate wires the close and
 * capture buttons and the readyEvent, statusEvent and toastMessage streams. If camera and
 * microphone access are already granted, it publishes RecordingStartEvent straight away; otherwise
 * it asks for access, and PermissionResultHandler receives the answer. onDestroy cancels the
 * recording timer and shuts down the camera thread.
 */
package com.alranor.android.ui.camera

import androidx.camera.video.Recording
import androidx.camera.core.Preview
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.avatar.AvatarUploader
import app.avatar.CameraEventHandler
import app.avatar.RecordingStartEvent
import camera.CameraProviderListener
import app.databinding.CameraPreviewBinding
import extensions.setOnSafeClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import permission.PermissionResultHandler
import app.timer.RecordingTimer
import base.BaseActivity
import helpers.observeData
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import ui.UiHelper

class CameraActivity : BaseActivity<CameraPreviewBinding>() {

    val viewModel: AvatarUploader by viewModel()

    /**
     * These public mutable fields, like recordStartTime below, are never assigned in this class
     * beyond their initial value.
     */
    var recording: Recording? = null
    var preview: Preview? = null
    var videoCapture: VideoCapture<Recorder>? = null

    override fun inflateBinding(layoutInflater: LayoutInflater): CameraPreviewBinding {
        return CameraPreviewBinding.inflate(layoutInflater)
    }

    /**
     * A single thread runs submitted tasks one at a time, in order; because the executor is lazy,
     * it is first created on first use, which may be the shutdown call in onDestroy.
     */
    private val cameraExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }


    fun bindCameraProvider() {
        // getInstance returns a future, and the listener, built with index 13, the future and this
        // activity, runs on the main thread once the provider is ready.
        val cameraProviderFuture =
            ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            CameraProviderListener(13, cameraProviderFuture, this),
            ContextCompat.getMainExecutor(this)
        )
    }


    /**
     * This is a property initializer because result launchers must be registered before the
     * activity reaches STARTED; the grant map goes to PermissionResultHandler with index 6.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultHandler(this, 6)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Close only discards the recording in the view model; the activity is not finished here.
        binding.close.setOnClickListener {
            viewModel.discardRecording()
        }

        binding.cameraCaptureButton.setOnSafeClickListener(CameraEventHandler(this, 0))

        viewModel.readyEvent.observeData(this, CameraEventHandler(this, 1))

        viewModel.statusEvent.observeData(this, CameraEventHandler(this, 2))

        // The model's messages (a clip too short, an avatar that could not be made) show as toasts.
        viewModel.toastMessage.observeData(this) { UiHelper.showToast(this, it) }

        if (allPermissionsGranted()) {
            // When both permissions are already held, no prompt is shown; the readyEvent handler
            // registered above receives this value.
            viewModel.readyEvent.value = RecordingStartEvent
        } else {
            permissionLauncher.launch(
                REQUIRED_PERMISSIONS
            )
        }
    }

    val recordingTimer: RecordingTimer by lazy { RecordingTimer(this) }

    /**
     * Returns true only if every listed permission is granted; a single denial leads to the prompt
     * in onCreate.
     */
    private fun allPermissionsGranted() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(
            baseContext, it
        ) == PackageManager.PERMISSION_GRANTED
    }

    var recordStartTime: Long = 0

    companion object {
        /**
         * Converted to an array because RequestMultiplePermissions takes an Array<String> as its
         * input.
         */
        private val REQUIRED_PERMISSIONS = listOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        ).toTypedArray()
    }


    override fun onDestroy() {
        super.onDestroy()
        // recordingTimer is lazy, so if no timer was made yet, this call creates one and then
        // cancels it.
        recordingTimer.cancel()
        cameraExecutor.shutdown()
    }

}
