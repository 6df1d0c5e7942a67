// Stand-in for camera-pipe's capture session factory config (library role merged into RequestBuilder); plain declaration.
package capture;

import camera2.CameraMetadata;

public class SessionFactoryConfig {
    public MetadataSource metadataSource;

    public interface MetadataSource {
        CameraMetadata metadataFor(String cameraId);
    }
}
