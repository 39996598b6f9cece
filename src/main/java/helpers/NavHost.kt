package helpers

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.alranor.android.R

/** The nav controller of the activity's nav_host_fragment. */
fun AppCompatActivity.findNavHostController(): NavController =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
