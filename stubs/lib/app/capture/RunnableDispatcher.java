// Stand-in for a merged scanner-plugin lambda (library code merged into TaskDispatcher); plain declaration.
package app.capture;

public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final Object delegate;

    public RunnableDispatcher(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
