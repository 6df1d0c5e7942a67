// Stand-in for CameraX's CameraInternal (library role merged into RequestBuilder); plain declaration.
package surface;

public interface CameraHandle {
}
