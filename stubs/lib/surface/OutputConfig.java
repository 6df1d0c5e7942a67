// Stand-in for CameraX's SessionConfig.OutputConfig (library role merged into RequestBuilder); plain declaration.
package surface;

import camera.ColorRange;
import java.util.List;

public class OutputConfig {
    public OutputConfig(DeferredSurface surface, List<?> sharedSurfaces, Integer mirrorMode, Integer surfaceGroupId,
            ColorRange dynamicRange) {
    }
}
