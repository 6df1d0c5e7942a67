// Stand-in for CameraX's ForwardingImageProxy (library code merged into TaskDispatcher); plain declaration.
package A;

public class F0_2 {
    public h0 W;
    public n0_2 T;

    public void close() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
