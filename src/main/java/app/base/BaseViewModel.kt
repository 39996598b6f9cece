package app.base

import android.content.Context
import androidx.lifecycle.ViewModel
import events.EventChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Every view model: one channel of string ids to show as messages, and the application context.
 */
open class BaseViewModel : ViewModel(), KoinComponent {
    val toastMessage = EventChannel<Int>()

    val context: Context get() = get()
}
