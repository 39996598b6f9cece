/*
 * Signs out through the repository, then queues a LOGOUT account action.
 */
package app.profile

suspend inline fun ProfileViewModel.signOut() {
    userRepository.signOut()
    eventQueue.run {
        value = AccountAction.LOGOUT
    }
}
