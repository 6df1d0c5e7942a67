// Stand-in for camera-pipe's GraphListener (library role merged into RequestBuilder); plain declaration.
package graph;

public interface GraphListener {
}
