// Stand-in for CameraX's ImageProxy (library code merged into TaskDispatcher); plain declaration.
package A;

import android.media.Image;

public interface n0_2 {
    void close();

    h0 v();

    Image N();
}
