package app.tracking

import android.content.SharedPreferences

/** The data kept for the running shift: the shift itself and its mock-location alert mark. */
object ShiftRecords {
    @JvmStatic
    fun clear(prefs: SharedPreferences, shiftId: String) {
        prefs.edit().remove("shift").remove("last_mock_alert").commit()
    }
}
