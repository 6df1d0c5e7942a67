/*
 * Asks the sync engine for a non-forced reference-data refresh and ignores any failure.
 */
package app.bridge

import app.sync.ShiftManager

private suspend fun RefDataRefreshJob(session: ShiftManager) {
    try {
        session.syncEngine.refreshRefData(force = false)
    } catch (_: Exception) {
    }
}
