// Stand-in for androidx.work.WorkManager: keeps unique periodic work by name, without scheduling; a host or test
// runs a kept worker with runUniqueWork.
package androidx.work;

import android.content.Context;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public final class WorkManager {
    private static WorkManager instance;
    private final Map<String, PeriodicWorkRequest> uniqueWork = new LinkedHashMap<>();

    private WorkManager() {
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager();
        }
        return instance;
    }

    /**
     * Removes the entry at once and returns nothing, while WorkManager cancels asynchronously and
     * returns an Operation.
     */
    public synchronized void cancelUniqueWork(String uniqueWorkName) {
        uniqueWork.remove(uniqueWorkName);
    }

    /**
     * Returns nothing, while WorkManager's enqueueUniquePeriodicWork returns an Operation.
     */
    public synchronized void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy,
            PeriodicWorkRequest request) {
        if (policy == ExistingPeriodicWorkPolicy.KEEP && uniqueWork.containsKey(uniqueWorkName)) {
            return;
        }
        uniqueWork.put(uniqueWorkName, request);
    }

    // Host/test entry point: the kept request under this name (null if none), or its worker run once to its result.
    public synchronized PeriodicWorkRequest getUniqueWork(String uniqueWorkName) {
        return uniqueWork.get(uniqueWorkName);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object runUniqueWork(Context context, String uniqueWorkName) throws Exception {
        PeriodicWorkRequest request = getUniqueWork(uniqueWorkName);
        if (request == null) {
            return null;
        }
        CoroutineWorker worker = request.getWorkerClass().getConstructor(Context.class, WorkerParameters.class)
                .newInstance(context, new WorkerParameters(request.getId()));
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, completion) -> {
            kotlin.coroutines.Continuation outer = (kotlin.coroutines.Continuation) completion;
            return worker.doWork(new kotlin.coroutines.Continuation() {
                @Override
                public CoroutineContext getContext() {
                    return outer.getContext();
                }

                @Override
                public void resumeWith(Object result) {
                    outer.resumeWith(result);
                }
            });
        });
    }
}
