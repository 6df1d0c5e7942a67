// Stand-in for Flutter's KeyEventChannel.EventResponseHandler (library code merged into TaskDispatcher); plain declaration.
package F;

public class f_2 {
    public void d(boolean handled) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
