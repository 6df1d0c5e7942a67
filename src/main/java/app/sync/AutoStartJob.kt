/*
 * Runs the runtime's automatic shift start once and returns whether it reported success.
 */
package app.sync

class AutoStartJob internal constructor(
  private val runtime: ShiftManager
) {
  suspend fun run(): Boolean = runtime.autoStartShift()
}
