package app.sync

import kotlinx.coroutines.CoroutineScope

/** The job that startSync launches. */
class SyncStartup(private val owner: ShiftManager) {
    suspend operator fun invoke(scope: CoroutineScope): Unit = TODO("[sync]")
}
