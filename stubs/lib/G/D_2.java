// Stand-in for CameraX's CameraControlInternal (library code merged into TaskDispatcher); plain declaration.
package G;

public interface D_2 {
}
