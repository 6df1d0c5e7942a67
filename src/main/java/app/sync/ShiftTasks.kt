package app.sync

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** ShiftAction kind 0: the server asked for a newer app, so the update is checked. */
class EnsureShiftTask(private val owner: ShiftManager, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = UploadContinuation2(owner).invoke(scope)
}

/** ShiftAction kind 2: the engine saw the shift change on the server, so the current shift is read again. */
class ActivateShiftTask(private val owner: ShiftManager, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = RetryContinuation(owner).invoke(scope)
}

/** ShiftAction kind 3: the server ended the session. */
class StopShiftTask(private val owner: ShiftManager, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = RunSyncContinuation(owner).invoke(scope)
}
