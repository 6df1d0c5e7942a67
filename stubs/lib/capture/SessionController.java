// Stand-in for camera-pipe's capture sequence processor (library role merged into RequestBuilder); plain declaration.
package capture;

import camera2.ThreadConfig;
import graph.GraphListener;
import java.util.Map;
import pipeline.SurfaceTracker;

public class SessionController {
    public SessionController(CaptureSession session, GraphListener listener, int sessionMode, Map<?, ?> streamToSurfaceMap,
            Map<?, ?> outputToSurfaceMap, SurfaceTracker tracker, ThreadConfig threads, boolean needsQuirk) {
    }
}
