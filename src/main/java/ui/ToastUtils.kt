package ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData

/**
 * Messages by string id: shown as a toast on the main thread from any thread, or posted to a view
 * model's message channel.
 */
object ToastUtils {
    @JvmStatic fun showToast(@StringRes message: Int, context: Context) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic fun showToast(@StringRes message: Int, channel: MutableLiveData<Int>) = channel.postValue(message)
}
