package com.alranor.android

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.alranor.android.base.MainApplication
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowApplication

/**
 * Does the Android host's part that Robolectric leaves out: the content providers of the manifest
 * (Firebase's and androidx.startup's initialisers) start before Application.onCreate.
 */
@Implements(MainApplication::class)
class ShadowMainApplication : ShadowApplication() {
    @RealObject
    private lateinit var mainApp: MainApplication

    @Implementation
    fun onCreate() {
        val providers = mainApp.packageManager.getPackageInfo(mainApp.packageName, PackageManager.GET_PROVIDERS).providers
        @Suppress("UNCHECKED_CAST")
        providers?.forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
        Shadow.directlyOn<Any, MainApplication>(mainApp, MainApplication::class.java, "onCreate")
    }
}
