// Stand-in for a merged CameraX lambda (library code merged into TaskDispatcher); plain declaration.
package app.capture;

public final class PairDispatcher implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
