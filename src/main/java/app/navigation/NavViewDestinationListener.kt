/*
 * Keeps a NavigationView's checked menu item in step with the NavController's current destination.
 * The view is held weakly, so the listener removes itself once the view is gone.
 */
package app.navigation

import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import com.google.android.material.navigation.NavigationView
import java.lang.ref.WeakReference
import routing.VideoTypes

/** Sync the [NavigationView] selected item with the current [NavDestination] id. */
class NavViewDestinationListener(
    private val viewRef: WeakReference<NavigationView>,
    private val controller: NavController,
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: android.os.Bundle?,
    ) {
        val view = viewRef.get()
        // Once the view has been collected, the listener detaches so later destination changes
        // stop reaching it.
        if (view == null) {
            this.controller.removeOnDestinationChangedListener(this)
            return
        }

        // Graph destinations are skipped, leaving the current check unchanged.
        if (destination is NavGraph) {
            return
        }

        val menu = view.menu
        for (i in 0 until menu.size()) {
            val item: MenuItem = menu.getItem(i)
            // Every menu item that VideoTypes.matchesDestination accepts is checked.
            if (VideoTypes.matchesDestination(destination, item.itemId)) {
                item.isChecked = true
            }
        }
    }
}
