package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import com.alranor.android.data.source.network.Resource
import com.alranor.android.data.source.prefs.SharedPrefs
import com.alranor.android.data.source.repository.user.UserRepository
import kotlinx.coroutines.launch

/**
 * The home screen's state: the selected tab, the user's credits (loaded at once and again on
 * "rfs_credits") and whether the Videos tab shows its badge (nothing in this version sets the tab or
 * the badge).
 */
class HomeViewModel(private val userRepository: UserRepository, private val prefs: SharedPrefs) : BaseViewModel() {
    val selectedTab = MutableLiveData<Int>()
    val credits = MutableLiveData<Int>()
    val notifications = MutableLiveData<Boolean>()

    init {
        loadCredits()
    }

    fun loadCredits() {
        viewModelScope.launch {
            val result = userRepository.getCredits()
            if (result is Resource.Success) credits.value = result.data.totalCredits.toInt()
        }
    }
}
