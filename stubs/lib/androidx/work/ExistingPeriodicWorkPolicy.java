// Stand-in for androidx.work.ExistingPeriodicWorkPolicy: KEEP leaves an existing unique periodic work alone.
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    KEEP
}
