package com.alranor.android.base

import app.analytics.AnalyticsTracker
import app.billing.BillingLifecycle
import app.billing.ui.BillingViewModel
import app.home.HomeViewModel
import app.script.voice.VoiceViewModel
import app.videos.VideoListViewModel
import app.editor.TemplateEditorViewModel
import app.cyranex.CyraNexViewModel
import app.avatar.AvatarUploader
import app.di.OkHttpClientDefinition
import app.di.RemoteServiceDefinition
import app.login.LoginViewModel
import app.media.MediaHelper
import app.profile.ProfileViewModel
import app.settings.SettingsViewModel
import app.video.DeeplinkViewModel
import com.alranor.android.data.source.network.RemoteService
import com.alranor.android.data.source.prefs.SharedPrefs
import com.alranor.android.data.source.prefs.SharedPrefsImpl
import com.alranor.android.data.source.repository.billing.BillingDataRepository
import com.alranor.android.data.source.repository.billing.BillingRepository
import com.alranor.android.data.source.repository.creator.CreatorDataRepository
import com.alranor.android.data.source.repository.creator.CreatorRepository
import com.alranor.android.data.source.repository.user.UserDataRepository
import com.alranor.android.data.source.repository.user.UserRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import preview.PreviewViewModel

/** The app's Koin definitions, registered by the type each one builds. */
val appModules: List<Module> = listOf(module {
    single<SharedPrefs> { SharedPrefsImpl(androidContext()) }
    single<Moshi> { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }
    single(named("OkHttp:Plain")) { OkHttpClientDefinition.instance(this, it) as OkHttpClient }
    single<RemoteService> { RemoteServiceDefinition()(this, it) as RemoteService }
    single<UserRepository> { UserDataRepository(get(), get()) }
    single<CreatorRepository> { CreatorDataRepository(get(), get()) }
    single { FirebaseAnalytics.getInstance(androidContext()) }
    single { AnalyticsTracker(get()) }
    single { BillingLifecycle.getInstance(androidApplication()) }
    viewModel { LoginViewModel(get(), get()) }
    viewModel { HomeViewModel(get(), get()) }
    single { MediaHelper(androidContext()) }
    viewModel { PreviewViewModel(get(), get()) }
    single<BillingRepository> { BillingDataRepository(get(), get(), get()) }
    viewModel { BillingViewModel(get(), get(), get()) }
    viewModel { ProfileViewModel(get(), get(), get()) }
    viewModel { SettingsViewModel(get()) }
    viewModel { VoiceViewModel(get(), get(), get()) }
    viewModel { VideoListViewModel(get()) }
    viewModel { TemplateEditorViewModel(get(), get(), get()) }
    viewModel { CyraNexViewModel(get(), get()) }
    viewModel { AvatarUploader(get(), get()) }
    viewModel { DeeplinkViewModel(get(), get()) }
})
