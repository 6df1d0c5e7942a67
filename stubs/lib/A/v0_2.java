// Stand-in for CameraX's Preview.SurfaceProvider (library code merged into TaskDispatcher); plain declaration.
package A;

public interface v0_2 {
    void c(M0_2 request);
}
