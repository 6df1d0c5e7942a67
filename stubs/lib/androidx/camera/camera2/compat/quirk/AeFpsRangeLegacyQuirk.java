// Stand-in for CameraX's AeFpsRangeLegacyQuirk (library code merged into ActionDispatcher); plain declaration.
package androidx.camera.camera2.compat.quirk;

public class AeFpsRangeLegacyQuirk {
}
