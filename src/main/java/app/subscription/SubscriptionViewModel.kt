package app.subscription

import app.base.BaseViewModel
import com.alranor.android.data.source.repository.user.UserRepository

/** Registered by the app's Koin definitions (index 22); no screen of this version asks for it. */
class SubscriptionViewModel(val userRepository: UserRepository) : BaseViewModel()
