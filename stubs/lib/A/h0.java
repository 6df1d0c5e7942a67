// Stand-in for CameraX's ImageInfo (library code merged into TaskDispatcher); plain declaration.
package A;

public interface h0 {
    int d();
}
