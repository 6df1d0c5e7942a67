// Stand-in for a camera-pipe camera state consumer (library code merged into ActionDispatcher); plain declaration.
package consumers;

public interface StateConsumer {
    void accept(camera2.CameraStateUpdate update);
}
