// Stand-in for camera-pipe's CameraGraph.Config (library role merged into RequestBuilder); plain declaration.
package camera2;

public class CameraConfig {
    public int sessionMode;
    public String cameraId;
}
