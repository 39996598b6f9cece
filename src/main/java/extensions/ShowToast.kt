package extensions

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import ui.UiHelper

/** Shows a short toast of a string resource, as UiHelper.showToast does. */
fun Context.showToast(@StringRes message: Int) = UiHelper.showToast(this, message)

/** Shows a short toast of a text. */
fun Context.showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
