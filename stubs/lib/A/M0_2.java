// Stand-in for CameraX's SurfaceRequest (library code merged into TaskDispatcher); plain declaration.
package A;

import android.util.Size;
import android.view.Surface;
import java.util.concurrent.Executor;

public class M0_2 {
    public Size b;

    public void a(Surface surface, Executor executor, F.c_2 resultListener) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
