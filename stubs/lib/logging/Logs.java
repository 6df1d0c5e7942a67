// Stand-in for CameraX's Logger (library role merged into RequestBuilder); plain declaration.
package logging;

public abstract class Logs {
    public static void debug(String tag, String message) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
