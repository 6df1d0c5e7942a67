// Stand-in for camera-pipe stream defaults (library code merged into ActionDispatcher); plain declaration.
package surface;

public class StreamDefaults {
}
