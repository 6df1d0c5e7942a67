// Stand-in for a CameraX helper owned by CameraStateHolder, likely an OrientationEventListener (library code); plain declaration.
package A;

import android.content.Context;

public class z0_2 {
    public z0_2(Context context, app.capture.CameraStateHolder holder) {
    }

    public void disable() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
