// Stand-in for CameraX's Futures.CallbackListener (R8-merged Runnable; library role merged into RequestBuilder); plain declaration.
package futures;

public class FutureCallbackRunner implements Runnable {
    public FutureCallbackRunner(int kind, Object future, Object callback) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
