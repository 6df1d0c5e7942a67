// Stand-in for a camera-pipe CameraManager.AvailabilityCallback (library code merged into ActionDispatcher); plain declaration.
package camera2;

import android.hardware.camera2.CameraManager;

public class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback {
}
