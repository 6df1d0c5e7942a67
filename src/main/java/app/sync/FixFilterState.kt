package app.sync

/** The thresholds a fix must meet to be used: accuracy, and the speed implied by a jump. */
class FixFilterState {
    @JvmField var maxAccuracyM = 100.0
    @JvmField var jumpMinM = 100.0
    @JvmField var maxSpeedKmh = 160.0
}
