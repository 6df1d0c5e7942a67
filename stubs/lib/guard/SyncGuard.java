// Stand-in for datatransport's SynchronizationGuard (library role merged into RequestBuilder); plain declaration.
package guard;

public interface SyncGuard {
}
