// Stand-in for an R8-merged CameraX class: CaptureNode / camera-pipe ZSL ring buffer (library code); plain declaration.
package k1;

public class s_2 {
    public Object S;
    public Object T;
    public Object U;

    public Object n() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
