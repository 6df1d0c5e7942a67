// Stand-in for CameraX's CameraXExecutors (library role merged into RequestBuilder); plain declaration.
package app.tracking;

import java.util.concurrent.Executor;

public abstract class CameraExecutors {
    public static Executor mainThreadExecutor() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
