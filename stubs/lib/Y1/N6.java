// Stand-in for datatransport's Logging (library code merged into TaskDispatcher); plain declaration.
package Y1;

public class N6 {
    public static void a(String tag, String format, Object arg) {
        throw new UnsupportedOperationException("library stand-in");
    }

    public static void b(String tag, String message, Throwable e) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
