// Stand-in for datatransport's HttpResponse (library code merged into TaskDispatcher); plain declaration.
package G;

import java.net.URL;

public class N_2 {
    public N_2(int code, URL redirect, long nextRequestMillis) {
    }
}
