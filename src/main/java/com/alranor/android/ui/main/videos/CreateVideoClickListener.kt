package com.alranor.android.ui.main.videos

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import audio.RecordAudioHelper

/**
 * The Videos tab's empty-state button: opens the recording screen when the microphone may be used,
 * else asks for it (request 124, answered in VideoListFragment.onRequestPermissionsResult).
 */
class CreateVideoClickListener(private val fragment: VideoListFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            RecordAudioHelper.startRecording(fragment.requireActivity())
        } else {
            @Suppress("DEPRECATION")
            fragment.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 124)
        }
    }
}
