package app.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import com.alranor.android.data.models.local.User
import com.alranor.android.data.source.prefs.SharedPrefs
import com.alranor.android.data.source.repository.billing.BillingRepository
import com.alranor.android.data.source.repository.user.UserRepository
import events.EventChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View model for the user's profile, credits and status.
 */
class ProfileViewModel(
    val userRepository: UserRepository,
    val billingRepository: BillingRepository,
    val sharedPrefs: SharedPrefs
) : BaseViewModel() {

    // Live data must be assigned before the launches below, because the coroutines read these
    // fields.
    val userLiveData = MutableLiveData<User?>()
    val creditsLiveData = MutableLiveData<Float>()
    val statusLiveData = MutableLiveData<Boolean>()
    val eventQueue = EventChannel<AccountAction>()

    var isCurrentUser = true
    var userId = -1L
    var creditsLoaded = false

    init {
        // Both loads run on the IO dispatcher as soon as the view model is constructed.
        viewModelScope.launch(Dispatchers.IO) {
            // Posts the stored credit count, kept under the key "avail_credits".
            creditsLiveData.postValue(sharedPrefs.getFloat("avail_credits"))
        }
        viewModelScope.launch(Dispatchers.IO) { subscriptionCheck() }
    }

    fun loadUser() {
        // The signed-in user's own profile runs LoadCurrentUser with no explicit dispatcher; any
        // other runs FetchUser on IO.
        if (isCurrentUser) {
            viewModelScope.launch { loadCurrentUser() }
        } else {
            viewModelScope.launch(Dispatchers.IO) { fetchUser() }
        }
    }

    /** Signs out on the main thread, where SignOut then queues LOGOUT. */
    fun logout() {
        viewModelScope.launch { signOut() }
    }
}
