// Stand-in for CameraX's Camera (library code merged into TaskDispatcher); plain declaration.
package W;

public interface b_2 {
    G.D_2 p();
}
