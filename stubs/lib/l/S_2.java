// Stand-in for camera-pipe's ZSL image reader holder (library code merged into TaskDispatcher); plain declaration.
package l;

public class S_2 {
    public k1.s_2 c;
}
