// Stand-in for CameraX's Futures helper (library code merged into TaskDispatcher); plain declaration.
package L;

import java.util.concurrent.Executor;

public class f_2 {
    public static void e(boolean propagateCancellation, j2.a_2 future, Z.i_2 completer, Executor executor) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
