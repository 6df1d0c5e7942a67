package app.sync

import kotlinx.coroutines.CoroutineScope

/** The job that startSync launches: the send loop, the current shift, then the device registration. */
class SyncStartup(private val owner: ShiftManager) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.syncEngine.startLoop()
        owner.runSyncLoop()
        PushRegistrationJob(owner).run()
    }
}
