/*
 * Posts whatever the repository reports as the current user to userLiveData.
 */
package app.profile

suspend inline fun ProfileViewModel.loadCurrentUser() {
    userLiveData.run {
        postValue(userRepository.getCurrentUser())
    }
}
