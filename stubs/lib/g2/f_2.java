// Stand-in for Play services Tasks' OnFailureListener (library code merged into TaskDispatcher); plain declaration.
package g2;

public interface f_2 {
    void onFailure(Exception exc);
}
