// Stand-in for camera-pipe's CameraCaptureSessionWrapper (library role merged into RequestBuilder); plain declaration.
package capture;

public interface CaptureSession {
}
