// Stand-in for CameraX's CameraControl (library code merged into TaskDispatcher); plain declaration.
package G;

public interface c_2 {
    j2.a_2 h(float ratio);
}
