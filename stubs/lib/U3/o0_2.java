// Stand-in for kotlinx.coroutines' Job (library code merged into TaskDispatcher); plain declaration.
package U3;

public interface o0_2 {
    void H(K3.l_2 handler);
}
