// Stand-in for camera-pipe's Threads (library role merged into RequestBuilder); plain declaration.
package camera2;

public class ThreadConfig {
}
