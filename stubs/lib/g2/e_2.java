// Stand-in for Play services Tasks' OnCompleteListener (library code merged into TaskDispatcher); plain declaration.
package g2;

public interface e_2 {
    void onComplete(k_2 task);
}
