/*
 * Calls syncer.runLoop repeatedly with one-second pauses while the scope is active, the syncer is
 * not stopped and the API has a session.
 */
package app.sync

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class SendLoopJob internal constructor(
  private val scope: CoroutineScope,
  private val syncer: SyncManager
) {
  suspend fun run(): Unit {
    while (scope.isActive && !syncer.stopped && syncer.api.hasSession) {
      // Cancellation is rethrown. Other exceptions save up to 800 characters of their message as
      // last_error, and the loop continues.
      try { syncer.runLoop() } catch (e: CancellationException) { throw e } catch (e: Exception) {
        syncer.prefs.edit().putString("last_error", e.message?.take(800)).apply()
      }
      delay(1_000L)
    }
  }
}
