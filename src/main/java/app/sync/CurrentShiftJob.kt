/*
 * Suspending callable that runs the owner's sync loop, ignoring the scope.
 */
package app.sync

import kotlinx.coroutines.CoroutineScope

class CurrentShiftJob(private val owner: ShiftManager) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.runSyncLoop()
    }
}
