// Stand-in for CameraX's ImmediateFuture (library code merged into TaskDispatcher); plain declaration.
package L;

public class h_2 {
    public static j2.a_2 U;
}
