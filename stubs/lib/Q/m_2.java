// Stand-in for CameraX's SurfaceOutputImpl (library code merged into TaskDispatcher); plain declaration.
package Q;

public class m_2 {
    public Z.i_2 d0;
}
