// Stand-in for a camera-pipe output stream surface (library code merged into ActionDispatcher); plain declaration.
package surface;

public class StreamSurface {
    public StreamUseCase streamUseCase;

    public interface StreamUseCase {
        long getId();
    }
}
