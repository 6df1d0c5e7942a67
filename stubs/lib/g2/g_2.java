// Stand-in for Play services Tasks' OnSuccessListener (library code merged into TaskDispatcher); plain declaration.
package g2;

public interface g_2 {
    void e(Object value);
}
