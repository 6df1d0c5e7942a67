// Stand-in for camera-pipe's CameraMetadata and its quirk check (library role merged into RequestBuilder); plain declaration.
package camera2;

public class CameraMetadata {
    public static boolean needsQuirk(CameraMetadata metadata) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
