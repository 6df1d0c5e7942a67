// Stand-in for CameraX's Logger (library code merged into TaskDispatcher); plain declaration.
package K;

public class i_2 {
    public static void a(String tag, String message) {
        throw new UnsupportedOperationException("library stand-in");
    }

    public static void f(String tag, String message) {
        throw new UnsupportedOperationException("library stand-in");
    }

    public static boolean e(int level, String tag) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
