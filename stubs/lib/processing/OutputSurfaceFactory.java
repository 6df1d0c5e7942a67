// Stand-in for CameraX's DualSurfaceProcessorNode output AsyncFunction (library role merged into RequestBuilder); plain declaration.
package processing;

import camera.SurfaceTransform;
import surface.DeferredSurface;

public class OutputSurfaceFactory {
    public OutputSurfaceFactory(ProcessingEdge edge, DeferredSurface surface, int format, SurfaceTransform primary,
            SurfaceTransform secondary) {
    }
}
