// Stand-in for the scanner plugin's error callback lambda (library code merged into TaskDispatcher); plain declaration.
package c3;

public class r_2 {
    public Object h(Object message) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
