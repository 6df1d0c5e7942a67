// Stand-in for camera-pipe's Camera2CameraMetadata (library code merged into ActionDispatcher); plain declaration.
package camera2;

import android.hardware.camera2.CameraCharacteristics;

public class CharacteristicsMetadata implements metadata.CameraMetadata {
    public Object get(CameraCharacteristics.Key<?> key) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
