// Stand-in for the scanner plugin's bitmap inverter (library code merged into TaskDispatcher); plain declaration.
package Y1;

import android.graphics.Bitmap;

public class z5 {
    public static Bitmap a(Bitmap bitmap) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
