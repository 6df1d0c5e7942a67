// Stand-in for CameraX's CameraCaptureResultImageInfo (library code merged into TaskDispatcher); plain declaration.
package M;

public class b_2 {
    public G.x_2 a;
}
