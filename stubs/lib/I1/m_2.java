// Stand-in for Play services' RemoteCall (obfuscated name I1.m_2): the work a client call does against the client.
package I1;

public interface m_2 {
    void a(H1.g_2 client) throws Exception;
}
