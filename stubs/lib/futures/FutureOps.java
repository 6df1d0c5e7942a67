// Stand-in for CameraX's Futures and ListenableFuture (library role merged into RequestBuilder); plain declaration.
package futures;

import java.util.concurrent.Executor;

public abstract class FutureOps {
    public static ListenableFuture<?> transformAsync(ListenableFuture<?> input, Object function, Executor executor) {
        throw new UnsupportedOperationException("library stand-in");
    }

    public interface ListenableFuture<V> {
        void addListener(Runnable listener, Executor executor);
    }
}
