// Stand-in for Play services' TaskExecutors (library code merged into TaskDispatcher); plain declaration.
package g2;

public class m_2 {
    public static K.g_2 a = new K.g_2();
}
