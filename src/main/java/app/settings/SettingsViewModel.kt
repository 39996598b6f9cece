package app.settings

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.profile.AccountAction
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.repository.user.UserRepository
import events.EventBus
import events.EventChannel
import kotlinx.coroutines.launch

/**
 * The account settings: changes the name and handle on the server (the saved user follows) and
 * deletes the account. Each outcome is queued on events; a saved change also tells the open profile
 * to reload ("rfs_profile" on the bus).
 */
class SettingsViewModel(private val userRepository: UserRepository) : BaseViewModel() {
    val events = EventChannel<AccountAction>()

    fun updateAccount(name: String, handle: String) {
        val invalid = when {
            name.isBlank() -> AccountAction.NAME_EMPTY
            handle.isBlank() -> AccountAction.HANDLE_EMPTY
            handle.length < 5 -> AccountAction.HANDLE_MIN_5_CHAR
            else -> null
        }
        if (invalid != null) {
            events.value = invalid
            return
        }
        viewModelScope.launch {
            val result = userRepository.updateUser(hashMapOf("name" to name, "handle" to handle))
            if (result is Resource.Success) EventBus.post(0, "rfs_profile")
            events.value = when {
                result is Resource.Success -> AccountAction.UPDATE_SUCCESS
                // The server answers 409 Conflict for a handle another user holds.
                result is Resource.ApiError && result.code == 409 -> AccountAction.HANDLE_ALREADY_TAKEN
                else -> AccountAction.UPDATE_FAILED
            }
        }
    }

    /** Deletes the account on the server, then signs out and queues LOGOUT. */
    fun deleteAccount() {
        viewModelScope.launch {
            if (userRepository.deleteAccount() is Resource.Success) {
                userRepository.signOut()
                events.value = AccountAction.LOGOUT
            } else {
                events.value = AccountAction.UPDATE_FAILED
            }
        }
    }
}
