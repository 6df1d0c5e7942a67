// Stand-in for CameraX's SurfaceOutput camera input info (library role merged into RequestBuilder); plain declaration.
package camera;

import android.graphics.Rect;
import android.util.Size;

import surface.CameraHandle;

public class SurfaceTransform {
    public SurfaceTransform(Size resolution, Rect cropRect, CameraHandle camera, int rotationDegrees, boolean mirroring) {
    }
}
