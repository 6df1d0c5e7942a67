// Stand-in for emoji2's background ThreadFactory (ConcurrencyHelpers); plain declaration.
package t0;

import java.util.concurrent.ThreadFactory;

public class a_2 implements ThreadFactory {
    public a_2(String name) {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
