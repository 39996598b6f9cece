package com.alranor.android.ui.camera

import S.G_2
import S.P_2
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.avatar.AvatarUploader
import app.avatar.CameraEventHandler
import avatar.RecordingStartEvent
import camera.CameraProviderListener
import app.databinding.CameraPreviewBinding
import ext.setOnClick
import org.koin.androidx.viewmodel.ext.android.viewModel
import permission.PermissionResultHandler
import timer.RecordingTimer
import ui.BaseActivity
import util.observeOn
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraActivity : BaseActivity<CameraPreviewBinding>() {

    val viewModel: AvatarUploader by viewModel()

    var recording: G_2? = null
    var preview: P_2? = null

    override fun bindingProperty(layoutInflater: LayoutInflater): CameraPreviewBinding {
        return CameraPreviewBinding.inflate(layoutInflater)
    }

    private val cameraExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }


    fun bindCameraProvider() {
        val cameraProviderFuture =
            ProcessCameraProvider.getInstance(this)
        // The listener runs on the main thread once the provider future completes.
        cameraProviderFuture.addListener(
            CameraProviderListener(13, cameraProviderFuture, this),
            ContextCompat.getMainExecutor(this)
        )
    }


    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the activity is started.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultHandler(this, 6)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.image.setOnClickListener {
            viewModel.deleteAvatar()
        }

        binding.startRecording.setOnClick(CameraEventHandler(this, 0))

        // Both observers are attached before readyEvent is set below.
        viewModel.readyEvent.observeOn(this, CameraEventHandler(this, 1))

        viewModel.navigateBackEvent.observeOn(this, CameraEventHandler(this, 2))

        // With both permissions already granted readyEvent is set directly; otherwise the result
        // goes to PermissionResultHandler.
        if (allPermissionsGranted()) {
            viewModel.readyEvent.value = RecordingStartEvent
        } else {
            permissionLauncher.launch(
                REQUIRED_PERMISSIONS
            )
        }
    }

    private val recordingTimer: RecordingTimer by lazy { RecordingTimer(this) }

    /**
     * True only if every permission is granted; one missing permission triggers a request for
     * both.
     */
    private fun allPermissionsGranted() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(
            baseContext, it
        ) == PackageManager.PERMISSION_GRANTED
    }

    var recordStartTime: Long = 0

    companion object {
        /**
         * Converted to an array because RequestMultiplePermissions takes Array<String>.
         */
        private val REQUIRED_PERMISSIONS = listOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        ).toTypedArray()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Both lazies are accessed here, so each is created at the latest on destroy even if never
        // used before.
        recordingTimer.cancel()
        cameraExecutor.shutdown()
    }

}
