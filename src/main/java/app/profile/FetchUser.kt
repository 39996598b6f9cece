/*
 * Fetches the user for userId and posts it to userLiveData only on success; other results leave
 * the live data unchanged.
 */
package app.profile

import com.alranor.android.data.models.local.User
import com.alranor.android.data.source.network.Resource

suspend inline fun ProfileViewModel.fetchUser() {
    userRepository.getUser(userId).let { result: Resource<User> ->
        if (result is Resource.Success<User>) {
            userLiveData.run {
                postValue(result.data)
            }
        }
    }
}
