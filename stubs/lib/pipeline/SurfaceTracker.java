// Stand-in for camera-pipe's surface tracker (library role merged into RequestBuilder); plain declaration.
package pipeline;

public class SurfaceTracker {
}
