// Stand-in for a camera-pipe camera state update (library code merged into ActionDispatcher); plain declaration.
package camera2;

public class CameraStateUpdate {
}
