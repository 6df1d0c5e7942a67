// Stand-in for CameraX's ImageReaderProxy (library code merged into TaskDispatcher); plain declaration.
package G;

public interface m0_2 {
    A.n0_2 acquireLatestImage();
}
