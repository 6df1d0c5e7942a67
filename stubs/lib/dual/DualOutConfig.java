// Stand-in for CameraX's DualOutConfig (library role merged into RequestBuilder); plain declaration.
package dual;

import android.graphics.Rect;

public class DualOutConfig {
    public Side primary;
    public Side secondary;

    public static class Side {
        public Rect cropRect;
        public int rotationDegrees;
        public boolean mirroring;
        public int format;
    }
}
