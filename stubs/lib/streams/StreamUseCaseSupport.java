// Stand-in for camera-pipe stream use case support (library code merged into ActionDispatcher); plain declaration.
package streams;

public class StreamUseCaseSupport {
    public static surface.StreamDefaults defaults;
}
