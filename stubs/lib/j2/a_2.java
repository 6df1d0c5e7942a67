// Stand-in for Guava's ListenableFuture (library code merged into TaskDispatcher); plain declaration.
package j2;

import java.util.concurrent.Executor;

public interface a_2 {
    void a(Runnable listener, Executor executor);
}
