// Stand-in for a CameraX settable-future holder (library code merged into TaskDispatcher); plain declaration.
package Q;

public class k_2 {
    public Z.i_2 o;
}
