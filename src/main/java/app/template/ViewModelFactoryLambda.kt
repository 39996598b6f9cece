/*
 * Produces a ViewModel chosen by kind by passing its class, the ViewModelStore of the object from
 * ownerProvider, and extras to J_2.E. ownerProvider is called on every lookup and must return a
 * ViewModelStoreOwner, or the cast throws ClassCastException. The two paths differ only in their
 * extras: resolve prefers the store owner's c() when it is an m_2, while resolveFromOwner always
 * uses owner.c().
 */
package app.template

import Q.e_2
import Y7.J_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.avatar.AvatarUploader
import app.billing.ui.BillingViewModel
import app.editor.TemplateEditorViewModel
import app.profile.ProfileViewModel
import app.script.voice.VoiceViewModel
import app.cyranex.CyraNexViewModel
import app.videos.VideosViewModel
import b1.w_2
import c.m_2
import home.HomeViewModel
import preview.PreviewViewModel
import kotlin.reflect.KClass

class ViewModelFactoryLambda(
    private val owner: w_2,
    private val ownerProvider: () -> Any,
    private val kind: Int,
) : () -> Any? {

    private fun resolve(clazz: KClass<out ViewModel>): ViewModel {
        val storeOwner = ownerProvider() as ViewModelStoreOwner
        val store = storeOwner.viewModelStore
        // Use the store owner's creation extras when it has them, else the owner's own
        val extras = (storeOwner as? m_2)?.c() ?: owner.c()
        return J_2.E(clazz, store, extras, null, e_2.l(owner), null)
    }

    private fun resolveFromOwner(clazz: KClass<out ViewModel>): ViewModel {
        val store = (ownerProvider() as ViewModelStoreOwner).viewModelStore
        val extras = owner.c()
        return J_2.E(clazz, store, extras, null, e_2.l(owner), null)
    }

    override fun invoke(): Any {
        // Only kind 11 (CyraNexViewModel) and the else branch (ProfileViewModel, reached by
        // negative kinds or kinds above 16) take extras from owner alone. Kinds 0, 6, 7, 9, 10 and
        // 12 all yield TemplateEditorViewModel, and kinds 1, 2 and 13 all yield VoiceViewModel.
        return when (kind) {
            0 -> resolve(TemplateEditorViewModel::class) as Any
            1, 2 -> resolve(VoiceViewModel::class) as Any
            3 -> resolve(BillingViewModel::class) as Any
            4, 5 -> resolve(AvatarUploader::class) as Any
            6, 7, 9, 10, 12 -> resolve(TemplateEditorViewModel::class) as Any
            8 -> resolve(HomeViewModel::class) as Any
            11 -> resolveFromOwner(CyraNexViewModel::class) as Any
            13 -> resolve(VoiceViewModel::class) as Any
            14, 15 -> resolve(VideosViewModel::class) as Any
            16 -> resolve(PreviewViewModel::class) as Any
            else -> resolveFromOwner(ProfileViewModel::class) as Any
        }
    }

}
