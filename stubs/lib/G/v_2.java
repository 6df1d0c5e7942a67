// Stand-in for CameraX's CameraCaptureMetaData.AwbState (library code merged into TaskDispatcher); plain declaration.
package G;

public enum v_2 {
    CONVERGED
}
