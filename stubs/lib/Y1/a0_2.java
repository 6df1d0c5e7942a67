// Stand-in for CameraX's Threads.checkMainThread (library code merged into TaskDispatcher); plain declaration.
package Y1;

public class a0_2 {
    public static void a() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
