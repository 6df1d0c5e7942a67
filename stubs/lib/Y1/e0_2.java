// Stand-in for CameraX's CameraXExecutors.directExecutor (library code merged into TaskDispatcher); plain declaration.
package Y1;

import java.util.concurrent.Executor;

public class e0_2 {
    public static Executor a() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
