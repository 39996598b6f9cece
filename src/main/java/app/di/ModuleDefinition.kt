/*
 * Supplies the factory functions Koin calls to build the app's shared services and view models.
 * Each companion field is an instance carrying a fixed index, and invoke switches on that index to
 * construct one kind of object, fetching its constructor arguments from the given Scope with get.
 * The lower indices build the storage, JSON, repository, analytics, media and billing pieces that
 * the view-model branches then request, so a view model resolves only once every type it asks for
 * has a definition in the scope. The class holds no state beyond the index; only the
 * BillingLifecycle branch reuses an instance it stored itself.
 */
package app.di

import app.analytics.AnalyticsTracker
import app.avatar.AvatarUploader
import app.billing.BillingLifecycle
import app.billing.ui.BillingViewModel
import app.editor.TemplateEditorViewModel
import app.home.HomeViewModel
import app.login.LoginViewModel
import app.media.MediaHelper
import preview.PreviewViewModel
import app.profile.ProfileViewModel
import app.script.voice.VoiceViewModel
import app.settings.SettingsViewModel
import app.subscription.SubscriptionViewModel
import app.template.TemplateViewModel
import app.video.DeeplinkViewModel
import app.cyranex.CyraNexViewModel
import app.videos.VideoListViewModel

import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.alranor.android.data.source.network.RemoteService
import com.alranor.android.data.source.prefs.SharedPrefs
import com.alranor.android.data.source.prefs.SharedPrefsImpl
import com.alranor.android.data.source.repository.billing.BillingDataRepository
import com.alranor.android.data.source.repository.billing.BillingRepository
import com.alranor.android.data.source.repository.creator.CreatorDataRepository
import com.alranor.android.data.source.repository.creator.CreatorRepository
import com.alranor.android.data.source.repository.user.UserDataRepository
import com.alranor.android.data.source.repository.user.UserRepository

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition lambdas; the index selects which dependency is built.
class ModuleDefinition(val index: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * Each field is one definition, named for the type it builds; its index picks the branch in
     * invoke.
     */
    companion object {
        /**
         * invoke matches on these numbers, so renumbering a field or inserting a new one changes
         * which object that field builds; index 22 has no case of its own and is served by the
         * else branch.
         */
        @JvmField val sharedPrefs = ModuleDefinition(0)
        @JvmField val moshi = ModuleDefinition(1)
        @JvmField val userRepository = ModuleDefinition(2)
        @JvmField val creatorRepository = ModuleDefinition(3)
        @JvmField val billingRepository = ModuleDefinition(4)
        @JvmField val firebaseAnalytics = ModuleDefinition(5)
        @JvmField val analyticsTracker = ModuleDefinition(6)
        @JvmField val mediaHelper = ModuleDefinition(7)
        @JvmField val billingLifecycle = ModuleDefinition(8)
        @JvmField val billingViewModel = ModuleDefinition(9)
        @JvmField val avatarUploader = ModuleDefinition(10)
        @JvmField val cyraNexViewModel = ModuleDefinition(11)
        @JvmField val templateViewModel = ModuleDefinition(12)
        @JvmField val voiceViewModel = ModuleDefinition(13)
        @JvmField val deeplinkViewModel = ModuleDefinition(14)
        @JvmField val settingsViewModel = ModuleDefinition(15)
        @JvmField val homeViewModel = ModuleDefinition(16)
        @JvmField val loginViewModel = ModuleDefinition(17)
        @JvmField val profileViewModel = ModuleDefinition(18)
        @JvmField val videoListViewModel = ModuleDefinition(19)
        @JvmField val templateEditorViewModel = ModuleDefinition(20)
        @JvmField val previewViewModel = ModuleDefinition(21)
        @JvmField val subscriptionViewModel = ModuleDefinition(22)
    }

    /**
     * Returns a newly built object on each call except for index 5, whose library call hands back
     * a shared instance, and index 8, which reuses its stored instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        when (this.index) {
            0 -> {
                // Built on the Application object, so the prefs instance holds no activity and
                // stays usable for the whole process.
                return SharedPrefsImpl(scope.androidApplication())
            }
            1 -> {
                val builder = Moshi.Builder()
                // KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes by
                // reflection, honouring constructor defaults and nullability, for types without a
                // generated adapter.
                builder.add(KotlinJsonAdapterFactory())
                return builder.build()
            }
            2 -> {
                // Each scope.get resolves one argument by type and throws when the scope has no
                // definition for that type, so RemoteService and SharedPrefs must be bound before
                // this repository is first requested.
                return UserDataRepository(
                    scope.get<RemoteService>(),
                    scope.get<SharedPrefs>())
            }
            3 -> {
                return CreatorDataRepository(
                    scope.get<RemoteService>(),
                    scope.get<SharedPrefs>())
            }
            4 -> {
                return BillingDataRepository(
                    scope.get<RemoteService>(),
                    scope.get<BillingLifecycle>(),
                    scope.get<SharedPrefs>())
            }
            5 -> {
                // getInstance returns the process-wide FirebaseAnalytics object, so repeated calls
                // yield the same analytics backend.
                return FirebaseAnalytics.getInstance(scope.androidContext())
            }
            6 -> {
                return AnalyticsTracker(scope.get<FirebaseAnalytics>())
            }
            7 -> {
                return MediaHelper(scope.androidContext())
            }
            8 -> {
                // The companion object serves as the monitor, so every thread entering this branch
                // contends on the same lock.
                val lock = BillingLifecycle.Companion
                val application = scope.androidApplication()
                // Lazily created shared instance, double-checked under the lock
                return BillingLifecycle.instance ?: synchronized(lock) {
                    // This second read matters: if two threads both saw null outside, the one
                    // entering second finds the instance stored by the first and returns it
                    // instead of building another BillingLifecycle.
                    BillingLifecycle.instance
                        ?: BillingLifecycle(application).also { BillingLifecycle.instance = it }
                }
            }
            9 -> {
                return BillingViewModel(
                    scope.get<BillingLifecycle>(),
                    scope.get<BillingRepository>(),
                    scope.get<SharedPrefs>())
            }
            10 -> {
                return AvatarUploader(
                    scope.get<CreatorRepository>(),
                    scope.get<MediaHelper>())
            }
            11 -> {
                return CyraNexViewModel(
                    scope.get<CreatorRepository>(),
                    scope.get<SharedPrefs>())
            }
            12 -> {
                return TemplateViewModel(scope.get<CreatorRepository>())
            }
            13 -> {
                return VoiceViewModel(
                    scope.get<CreatorRepository>(),
                    scope.get<SharedPrefs>(),
                    scope.get<AnalyticsTracker>())
            }
            14 -> {
                return DeeplinkViewModel(
                    scope.get<UserRepository>(),
                    scope.get<CreatorRepository>())
            }
            15 -> {
                return SettingsViewModel(scope.get<UserRepository>())
            }
            16 -> {
                return HomeViewModel(
                    scope.get<UserRepository>(),
                    scope.get<SharedPrefs>())
            }
            17 -> {
                return LoginViewModel(
                    scope.get<UserRepository>(),
                    scope.get<SharedPrefs>())
            }
            18 -> {
                // The only view model here that takes both the user and the billing repository.
                return ProfileViewModel(
                    scope.get<UserRepository>(),
                    scope.get<BillingRepository>(),
                    scope.get<SharedPrefs>())
            }
            19 -> {
                // Needs only CreatorRepository, so it resolves as soon as that repository and its
                // own arguments do.
                return VideoListViewModel(scope.get<CreatorRepository>())
            }
            20 -> {
                return TemplateEditorViewModel(
                    scope.get<CreatorRepository>(),
                    scope.get<MediaHelper>(),
                    scope.get<SharedPrefs>())
            }
            21 -> {
                return PreviewViewModel(
                    scope.get<CreatorRepository>(),
                    scope.get<MediaHelper>())
            }
            else -> {
                // Reached for index 22 and for every other index no earlier case matches, so an
                // unknown index still returns a SubscriptionViewModel.
                return SubscriptionViewModel(scope.get<UserRepository>())
            }
        }
    }
}
