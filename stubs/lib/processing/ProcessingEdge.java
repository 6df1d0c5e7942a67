// Stand-in for CameraX's SurfaceEdge (library role merged into RequestBuilder); plain declaration.
package processing;

import android.util.Size;
import surface.DeferredSurface;

public class ProcessingEdge {
    public StreamSpec streamSpec;
    public boolean hasCameraTransform;
    public boolean consumerLinked;
    public DeferredSurface surface;

    public void checkNotClosed() {
        throw new UnsupportedOperationException("library stand-in");
    }

    public static class StreamSpec {
        public Size resolution;
    }
}
