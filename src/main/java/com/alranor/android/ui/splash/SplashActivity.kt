/*
 * Decides the first screen in a lifecycle coroutine. It asks UserRepository whether a user is
 * logged in, starts Home or Login to match, and then finishes so Back never lands here.
 */
package com.alranor.android.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.alranor.android.data.source.repository.user.UserRepository
import com.alranor.android.ui.login.LoginActivity
import com.alranor.android.ui.main.HomeActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/** The launcher: opens Home for a user saved on this device, otherwise Login, and closes. */
class SplashActivity : AppCompatActivity() {
    private val userRepository: UserRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launched in lifecycleScope so the check may suspend and is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            val next = if (userRepository.isUserLoggedIn()) HomeActivity::class.java else LoginActivity::class.java
            startActivity(Intent(this@SplashActivity, next))
            finish()
        }
    }
}
