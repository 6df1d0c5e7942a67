// Stand-in for an R8-merged Runnable lambda (WorkManager TimeLimiter timeout task); plain declaration.
package c3;

public class q_2 implements Runnable {
    public q_2(int kind, Object first, Object second) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
