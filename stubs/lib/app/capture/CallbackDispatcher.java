// Stand-in for a merged scanner-plugin / telemetry lambda (library code merged into TaskDispatcher); plain declaration.
package app.capture;

import io.flutter.view.TextureRegistry;

public final class CallbackDispatcher implements TextureRegistry.SurfaceProducer.Callback {
    public final int kind;
    public final Object delegate;

    public CallbackDispatcher(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void onSurfaceAvailable() {
        throw new UnsupportedOperationException("library stand-in");
    }

    @Override
    public void onSurfaceCleanup() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
