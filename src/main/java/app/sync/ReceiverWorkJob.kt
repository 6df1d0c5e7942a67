/*
 * Runs auto-start for a broadcast receiver, limited to 50 seconds; a timeout or a false result
 * goes to StartFailureHandler.
 */
package app.sync

import android.content.BroadcastReceiver
import android.content.Context
import app.tracking.StartFailureHandler
import kotlinx.coroutines.withTimeoutOrNull

class ReceiverWorkJob internal constructor(
  private val context: Context,
  private val pendingResult: BroadcastReceiver.PendingResult, private val runtime: ShiftManager
) {
  suspend fun run(): Unit {
    // finish() sits in finally so the pending broadcast is released even if the start throws.
    try {
      if (withTimeoutOrNull(50_000L) { runtime.autoStartShift() } != true) StartFailureHandler.handle(context)
    } finally { pendingResult.finish() }
  }
}
