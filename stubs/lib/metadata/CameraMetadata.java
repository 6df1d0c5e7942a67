// Stand-in for camera-pipe's CameraMetadata (library code merged into ActionDispatcher); plain declaration.
package metadata;

public interface CameraMetadata {
}
