package app.bridge

import app.sync.ShiftManager
import app.sync.UpdateChecker
import com.drarito.drarito_field.MainActivity

/**
 * Runs on the caller's dispatcher; UpdateInstallWrapperJob moves it to IO.
 */
internal suspend fun UpdateInstallJob(context: MainActivity) =
    UpdateChecker(ShiftManager.getInstance(context)).checkForUpdate(true)
