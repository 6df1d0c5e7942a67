package app.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The best-effort server side of a logout: the session and the push token are dropped together. */
class DispatchCont(private val owner: ShiftManager, private val refreshToken: String?) {
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch { LogoutRequestJob(refreshToken, owner).run() }
        scope.launch { DeletePushTokenJob(owner).run() }
    }
}
