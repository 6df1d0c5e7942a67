// Stand-in for androidx.work.CoroutineWorker: a = application context, c(continuation) = suspend doWork().
package androidx.work;

import android.content.Context;

public abstract class CoroutineWorker {
    public final Context a;
    public final WorkerParameters b;

    public CoroutineWorker(Context context, WorkerParameters workerParameters) {
        Context app = context.getApplicationContext();
        this.a = app != null ? app : context;
        this.b = workerParameters;
    }

    public abstract Object c(kotlin.coroutines.Continuation continuation);
}
