// Stand-in for CameraX's DynamicRange (library role merged into RequestBuilder); plain declaration.
package camera;

public class ColorRange {
}
