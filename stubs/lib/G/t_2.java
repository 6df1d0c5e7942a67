// Stand-in for CameraX's CameraCaptureMetaData.AeState (library code merged into TaskDispatcher); plain declaration.
package G;

public enum t_2 {
    CONVERGED
}
