// Stand-in for a CameraX image reader wrapper (library code merged into TaskDispatcher); plain declaration.
package A;

public class s0_2 {
    public Object S;
    public int U;

    public void g(G.m0_2 reader) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
