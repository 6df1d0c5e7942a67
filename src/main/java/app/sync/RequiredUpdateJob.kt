package app.sync

import kotlinx.coroutines.CoroutineScope

class RequiredUpdateJob(private val owner: ShiftManager) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Failures of the update check are ignored.
        try { UpdateChecker(owner).checkForUpdate() } catch (e: Exception) {}
    }
}
