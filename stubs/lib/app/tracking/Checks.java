// Stand-in for androidx.core's Preconditions.checkState (library role merged into RequestBuilder); plain declaration.
package app.tracking;

public abstract class Checks {
    public static void checkState(String message, boolean condition) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
