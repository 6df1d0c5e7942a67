// Stand-in for datatransport's CctTransportBackend.HttpRequest (library code merged into TaskDispatcher); plain declaration.
package k1;

public class m_2 {
    public Object T_3;
    public Object U;
    public Object V;
}
