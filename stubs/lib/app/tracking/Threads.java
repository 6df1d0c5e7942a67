// Stand-in for CameraX's Threads.checkMainThread (library role merged into RequestBuilder); plain declaration.
package app.tracking;

public abstract class Threads {
    public static void checkMainThread() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
