// Stand-in for datatransport's CctTransportBackend (library code merged into TaskDispatcher); plain declaration.
package q1;

public class b_2 {
    public int g;
    public app.capture.CallbackDispatcher a;
}
