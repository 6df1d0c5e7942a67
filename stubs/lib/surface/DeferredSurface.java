// Stand-in for CameraX's DeferrableSurface (library role merged into RequestBuilder); plain declaration.
package surface;

import futures.FutureOps;

public class DeferredSurface {
    public FutureOps.ListenableFuture<?> surfaceFuture() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
