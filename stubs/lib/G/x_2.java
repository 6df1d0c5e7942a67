// Stand-in for CameraX's CameraCaptureResult (library code merged into TaskDispatcher); plain declaration.
package G;

public interface x_2 {
    u_2 g();

    t_2 d();

    v_2 e();
}
