/*
 * Sets up process-wide state at app start in a fixed order: dependency injection, a forced light
 * theme, Firebase Remote Config, then logging flags.
 */
package com.alranor.android.base

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.alranor.android.R
import logging.Logger
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Koin has to be running before any component asks it for a dependency; only Koin's own
        // errors are logged.
        startKoin {
            androidContext(this@MainApplication) // Provide Android Context
            androidLogger(Level.ERROR)
            modules(appModules) // Load your modules to initiate DI.
        }

        // Forces light mode whatever the current default is; the check only skips a call that
        // would change nothing.
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        // Initialise Firebase Remote Config
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // A fetch inside 3600 seconds (one hour) of the last one reuses cached values instead of
        // going to the network.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings).addOnCompleteListener { }
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener { }
        // Fetched values take effect only once activate runs, which happens only on success; on
        // failure the defaults or last activated values stay in force.
        remoteConfig.fetch()
            .addOnCompleteListener { task -> if (task.isSuccessful) remoteConfig.activate() }
            .addOnFailureListener { }

        // Turns off both normal and verbose logging.
        Logger.loggingEnabled = false
        Logger.verboseEnabled = false

    }


}
