// Stand-in for androidx.work.CoroutineWorker: the application context and the suspend doWork().
package androidx.work;

import android.content.Context;

public abstract class CoroutineWorker extends ListenableWorker {
    private final Context applicationContext;

    /**
     * Drops workerParameters, which the real worker keeps for getId.
     */
    public CoroutineWorker(Context context, WorkerParameters workerParameters) {
        Context app = context.getApplicationContext();
        this.applicationContext = app != null ? app : context;
    }

    public final Context getApplicationContext() {
        return applicationContext;
    }

    public abstract Object doWork(kotlin.coroutines.Continuation continuation);
}
