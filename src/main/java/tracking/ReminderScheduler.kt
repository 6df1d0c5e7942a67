package tracking

import android.content.Context

/** The background work set up for a signed-in user. */
object ReminderScheduler {
    @JvmStatic
    fun schedule(context: Context): Unit = TODO("[shift]")
}
