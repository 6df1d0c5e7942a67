// Stand-in for CameraX's ImageProxy toBitmap (library code merged into TaskDispatcher); plain declaration.
package Y1;

import android.graphics.Bitmap;

public class m0_2 {
    public static Bitmap a(A.F0_2 image) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
