// Stand-in for CameraX's CameraX (library code merged into TaskDispatcher); plain declaration.
package A;

import java.util.concurrent.Executor;

public class D_2 {
    public Stoppable n;
    public Lazy o;
    public G.Q_2 a;
    public Executor d;

    public interface Stoppable {
        void f();
    }

    public interface Lazy {
        boolean a();

        Object getValue();
    }
}
