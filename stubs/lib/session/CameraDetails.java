// Stand-in for camera-pipe camera info holder (library code merged into ActionDispatcher); plain declaration.
package session;

public class CameraDetails {
    public metadata.CameraMetadata metadata;
}
