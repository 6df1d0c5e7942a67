/*
 * Runs the update check on the IO dispatcher and discards any exception it throws.
 */
package app.bridge

import com.drarito.drarito_field.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UpdateCheckWrapperJob(context: MainActivity) {
    try {
        withContext(Dispatchers.IO) {
            UpdateCheckJob(context)
        }
    } catch (_: Exception) {
    }
}
