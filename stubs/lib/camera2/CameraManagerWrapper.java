// Stand-in for camera-pipe's CameraManager holder (library code merged into ActionDispatcher); plain declaration.
package camera2;

import android.hardware.camera2.CameraManager;

public class CameraManagerWrapper {
    public CameraManager cameraManager;
}
