// Stand-in for an R8-merged CameraX lambda class (library code merged into TaskDispatcher); plain declaration.
package W;

public class c_2 {
    public Object h(Object value) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
