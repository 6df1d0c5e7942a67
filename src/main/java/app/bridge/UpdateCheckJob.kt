package app.bridge

import app.sync.ShiftManager
import app.sync.UpdateChecker
import com.drarito.drarito_field.MainActivity

/**
 * Runs on the caller's dispatcher; UpdateCheckWrapperJob moves it to IO.
 */
internal suspend fun UpdateCheckJob(context: MainActivity) =
    UpdateChecker(ShiftManager.getInstance(context)).checkForUpdate()
