// Stand-in for FCM's WakeLockHolder (library code merged into TaskDispatcher); plain declaration.
package U2;

import android.content.Intent;

public class D_2 {
    public static void b(Intent intent) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
