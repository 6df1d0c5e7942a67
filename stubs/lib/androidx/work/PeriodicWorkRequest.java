// Stand-in for androidx.work.PeriodicWorkRequest (and its Builder): the worker class and its repeat interval.
package androidx.work;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest {
    private final UUID id = UUID.randomUUID();
    private final Class<? extends CoroutineWorker> workerClass;
    private final long repeatIntervalMillis;

    private PeriodicWorkRequest(Class<? extends CoroutineWorker> workerClass, long repeatIntervalMillis) {
        this.workerClass = workerClass;
        this.repeatIntervalMillis = repeatIntervalMillis;
    }

    public UUID getId() {
        return id;
    }

    public Class<? extends CoroutineWorker> getWorkerClass() {
        return workerClass;
    }

    public long getRepeatIntervalMillis() {
        return repeatIntervalMillis;
    }

    public static final class Builder {
        private final Class<? extends CoroutineWorker> workerClass;
        private final long repeatIntervalMillis;

        public Builder(Class<? extends CoroutineWorker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit) {
            this.workerClass = workerClass;
            // An interval under 15 minutes is kept as given, while WorkManager raises it to its
            // 15-minute minimum.
            this.repeatIntervalMillis = repeatIntervalTimeUnit.toMillis(repeatInterval);
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(workerClass, repeatIntervalMillis);
        }
    }
}
