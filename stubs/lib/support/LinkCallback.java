// Stand-in for an R8-merged CameraX FutureCallback (library role merged into RequestBuilder); plain declaration.
package support;

public class LinkCallback {
    public LinkCallback(int kind, Object owner, Object edge) {
    }
}
