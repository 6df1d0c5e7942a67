package app.tracking

import android.content.Context
import app.sync.ShiftManager
import kotlinx.coroutines.launch

/** Tells the Dart side that the shift or the outbox changed, through the engine's status stream. */
object ShiftStateNotifier {
    @JvmStatic
    fun notifyChanged(context: Context) {
        val manager = ShiftManager.getInstance(context)
        manager.scope.launch { manager.syncEngine.collectStatus() }
    }
}
