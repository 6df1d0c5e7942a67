package app.sync

import android.location.GnssStatus

/** The GNSS status callback the tracker registers alongside its GPS updates. */
class GnssCallback : GnssStatus.Callback()
