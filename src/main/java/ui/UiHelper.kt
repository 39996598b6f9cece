/*
 * Static helpers that Java can call through @JvmStatic. They show or hide a view by setting
 * VISIBLE or GONE, show a short toast from a string resource, and find a descendant by id through
 * ViewBindings, which gives null when no view has that id.
 */
package ui

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBindings

/** The app's one set of small view helpers. */
object UiHelper {
    @JvmStatic fun visibilityVisible(view: View) { view.visibility = View.VISIBLE }
    @JvmStatic fun visibilityGone(view: View) { view.visibility = View.GONE }

    @JvmStatic fun showToast(context: Context, @StringRes message: Int) =
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    @JvmStatic fun <T : View> findChildViewById(root: View, @IdRes id: Int): T? =
        ViewBindings.findChildViewById(root, id)
}
