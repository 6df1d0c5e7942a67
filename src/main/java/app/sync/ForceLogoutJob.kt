/*
 * Suspending callable that calls the owner's forceLogout, ignoring the scope.
 */
package app.sync

import kotlinx.coroutines.CoroutineScope

class ForceLogoutJob(private val owner: ShiftManager) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.forceLogout()
    }
}
