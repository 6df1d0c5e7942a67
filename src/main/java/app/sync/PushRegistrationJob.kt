/*
 * Tries device registration up to four times, waiting 0, 5, 20 and 60 seconds before each attempt;
 * on the first success it sets syncQueued and stops.
 */
package app.sync

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class PushRegistrationJob internal constructor(
  private val runtime: ShiftManager
) {
  suspend fun run(): Unit {
    for (wait in listOf(0L, 5_000L, 20_000L, 60_000L)) {
      delay(wait)
      try { if (runtime.registerDevice()) { runtime.syncQueued = true; return }
        else Log.w("AcmePush", "token_missing")
      } catch (e: CancellationException) {
        throw e
      } catch (e: Exception) {
        Log.w("AcmePush", "register_failed ${e.javaClass.simpleName}")
      }
    }
  }
}
