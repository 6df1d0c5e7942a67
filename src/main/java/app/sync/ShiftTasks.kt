package app.sync

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** ShiftAction kind 0: the server asked for a newer app, so the update is checked. */
class RequiredUpdateTask(private val owner: ShiftManager, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = RequiredUpdateJob(owner).invoke(scope)
}

/** ShiftAction kind 2: the engine saw the shift change on the server, so the current shift is read again. */
class CurrentShiftTask(private val owner: ShiftManager, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = CurrentShiftJob(owner).invoke(scope)
}

/** ShiftAction kind 3: the server ended the session. */
class ForceLogoutTask(private val owner: ShiftManager, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ForceLogoutJob(owner).invoke(scope)
}
