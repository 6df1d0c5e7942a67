package app.sync

import kotlinx.coroutines.CoroutineScope

/**
 * The best-effort server side of a logout: the push token is dropped while the session still holds,
 * then the session itself.
 */
class DispatchCont(private val owner: ShiftManager, private val refreshToken: String?) {
    suspend operator fun invoke(scope: CoroutineScope) {
        DeletePushTokenJob(owner).run()
        LogoutRequestJob(refreshToken, owner).run()
    }
}
