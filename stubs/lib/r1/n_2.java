// Stand-in for datatransport's LogResponse (library code merged into TaskDispatcher); plain declaration.
package r1;

import java.io.Reader;

public class n_2 {
    public long a;

    public static n_2 a(Reader reader) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
