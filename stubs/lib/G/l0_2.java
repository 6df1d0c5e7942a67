// Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener (library code merged into TaskDispatcher); plain declaration.
package G;

public interface l0_2 {
    void a(m0_2 reader);
}
