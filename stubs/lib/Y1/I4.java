// Stand-in for CallbackToFutureAdapter.getFuture (library code merged into TaskDispatcher); plain declaration.
package Y1;

public class I4 {
    public static j2.a_2 a(Z.j_2 resolver) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
