package app.tracking

import android.content.SharedPreferences

/** The data kept for one shift. */
object ShiftRecords {
    @JvmStatic
    fun clear(prefs: SharedPreferences, shiftId: String): Unit = TODO("[shift]")
}
