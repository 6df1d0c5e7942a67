// Stand-in for an R8-merged complete-listener lambda class (library code merged into TaskDispatcher); plain declaration.
package U2;

public class n_2 implements g2.e_2 {
    public n_2(Object first, Object second, Object third, int kind) {
    }

    @Override
    public void onComplete(g2.k_2 task) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
