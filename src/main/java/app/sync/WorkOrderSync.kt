package app.sync

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** A job was assigned by push: the work orders are synced now. */
class WorkOrderSync(private val owner: ShiftManager, private val message: Any?, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = owner.syncEngine.refresh()
}
