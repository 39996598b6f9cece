/*
 * Gathers the app's definitions into one Koin module: singletons for preferences, JSON, HTTP, the
 * remote service, repositories, analytics, media and billing, plus a view-model entry for each
 * screen model. Every entry passes its Koin scope and parameters to a factory in app/di and casts
 * the result to the registered type. A factory that returns the wrong type therefore fails with
 * ClassCastException when that type is first resolved, not at startup. single entries are built
 * lazily, once for the whole app.
 */
package com.alranor.android.base

import app.analytics.AnalyticsTracker
import app.avatar.AvatarUploader
import app.billing.BillingLifecycle
import app.billing.ui.BillingViewModel
import app.cyranex.CyraNexViewModel
import app.di.ModuleDefinition
import app.di.OkHttpClientDefinition
import app.di.RemoteServiceDefinition
import app.editor.TemplateEditorViewModel
import app.home.HomeViewModel
import app.login.LoginViewModel
import app.media.MediaHelper
import app.profile.ProfileViewModel
import app.script.voice.VoiceViewModel
import app.settings.SettingsViewModel
import app.subscription.SubscriptionViewModel
import app.template.TemplateViewModel
import app.video.DeeplinkViewModel
import app.videos.VideoListViewModel
import com.alranor.android.data.source.network.RemoteService
import com.alranor.android.data.source.prefs.SharedPrefs
import com.alranor.android.data.source.repository.billing.BillingRepository
import com.alranor.android.data.source.repository.creator.CreatorRepository
import com.alranor.android.data.source.repository.user.UserRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import preview.PreviewViewModel

/** The app's Koin definitions (app/di), each registered by the type it builds. */
val appModules: List<Module> = listOf(module {
    single<SharedPrefs> { ModuleDefinition.sharedPrefs(this, it) as SharedPrefs }
    single<Moshi> { ModuleDefinition.moshi(this, it) as Moshi }
    // This is the only qualified entry: lookups must ask for named("OkHttp:Plain"), and an
    // unqualified request for OkHttpClient does not resolve to it.
    single(named("OkHttp:Plain")) { OkHttpClientDefinition.instance(this, it) as OkHttpClient }
    // A new RemoteServiceDefinition is created each time this lambda runs, but single runs the
    // lambda only once.
    single<RemoteService> { RemoteServiceDefinition()(this, it) as RemoteService }
    single<UserRepository> { ModuleDefinition.userRepository(this, it) as UserRepository }
    single<CreatorRepository> { ModuleDefinition.creatorRepository(this, it) as CreatorRepository }
    single<BillingRepository> { ModuleDefinition.billingRepository(this, it) as BillingRepository }
    single<FirebaseAnalytics> { ModuleDefinition.firebaseAnalytics(this, it) as FirebaseAnalytics }
    single<AnalyticsTracker> { ModuleDefinition.analyticsTracker(this, it) as AnalyticsTracker }
    single<MediaHelper> { ModuleDefinition.mediaHelper(this, it) as MediaHelper }
    single<BillingLifecycle> { ModuleDefinition.billingLifecycle(this, it) as BillingLifecycle }
    // viewModel entries are built once per ViewModelStore owner and survive configuration changes.
    // A fragment using activityViewModel therefore shares the activity's instance.
    viewModel<BillingViewModel> { ModuleDefinition.billingViewModel(this, it) as BillingViewModel }
    // Because AvatarUploader is registered as a view model, each owner gets its own instance,
    // which is cleared together with that owner.
    viewModel<AvatarUploader> { ModuleDefinition.avatarUploader(this, it) as AvatarUploader }
    viewModel<CyraNexViewModel> { ModuleDefinition.cyraNexViewModel(this, it) as CyraNexViewModel }
    viewModel<TemplateViewModel> { ModuleDefinition.templateViewModel(this, it) as TemplateViewModel }
    viewModel<VoiceViewModel> { ModuleDefinition.voiceViewModel(this, it) as VoiceViewModel }
    viewModel<DeeplinkViewModel> { ModuleDefinition.deeplinkViewModel(this, it) as DeeplinkViewModel }
    viewModel<SettingsViewModel> { ModuleDefinition.settingsViewModel(this, it) as SettingsViewModel }
    viewModel<HomeViewModel> { ModuleDefinition.homeViewModel(this, it) as HomeViewModel }
    viewModel<LoginViewModel> { ModuleDefinition.loginViewModel(this, it) as LoginViewModel }
    viewModel<ProfileViewModel> { ModuleDefinition.profileViewModel(this, it) as ProfileViewModel }
    viewModel<VideoListViewModel> { ModuleDefinition.videoListViewModel(this, it) as VideoListViewModel }
    viewModel<TemplateEditorViewModel> { ModuleDefinition.templateEditorViewModel(this, it) as TemplateEditorViewModel }
    viewModel<PreviewViewModel> { ModuleDefinition.previewViewModel(this, it) as PreviewViewModel }
    // Any of these factories that needs a parameter reads it from it, so callers must pass
    // parametersOf with matching values.
    viewModel<SubscriptionViewModel> { ModuleDefinition.subscriptionViewModel(this, it) as SubscriptionViewModel }
})
