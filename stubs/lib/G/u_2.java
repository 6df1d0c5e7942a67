// Stand-in for CameraX's CameraCaptureMetaData.AfState (library code merged into TaskDispatcher); plain declaration.
package G;

public enum u_2 {
    LOCKED_FOCUSED,
    PASSIVE_FOCUSED
}
