// Stand-in for CameraX's CameraInternal (library code merged into TaskDispatcher); plain declaration.
package G;

public interface G_2 {
    j2.a_2 release();
}
