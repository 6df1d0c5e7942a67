// Stand-in for datatransport's DefaultScheduler (library role merged into RequestBuilder); plain declaration.
package scheduling;

import backend.BackendLookup;
import guard.SyncGuard;
import java.util.concurrent.Executor;
import store.EventDatabase;
import work.JobScheduling;

public class TransportScheduler {
    public TransportScheduler(Executor executor, BackendLookup backends, JobScheduling jobScheduling, EventDatabase eventDatabase,
            SyncGuard syncGuard) {
    }
}
