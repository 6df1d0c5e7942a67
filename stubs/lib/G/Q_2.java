// Stand-in for CameraX's CameraRepository (library code merged into TaskDispatcher); plain declaration.
package G;

import java.util.Map;
import java.util.Set;

public class Q_2 {
    public Object a;
    public Map<String, G_2> b;
    public Set<G_2> c;
    public j2.a_2 d;
    public Z.i_2 e;
}
