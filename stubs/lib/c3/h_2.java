// Stand-in for a scanner plugin lambda class (library code merged into TaskDispatcher); plain declaration.
package c3;

public class h_2 {
    public Object h(Object value) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
