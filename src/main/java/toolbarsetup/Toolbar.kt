package toolbarsetup

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/** Makes toolbar the activity's action bar, with the title and an up arrow that goes back. */
fun AppCompatActivity.setupToolbar(toolbar: Toolbar, @StringRes title: Int) {
    setSupportActionBar(toolbar)
    supportActionBar?.setTitle(title)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
}
