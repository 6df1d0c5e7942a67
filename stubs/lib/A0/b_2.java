// Stand-in for a merged CameraX lambda (obfuscated as A0.b_2; library code merged into TaskDispatcher); plain declaration.
package A0;

public final class b_2 implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final Object delegate;

    public b_2(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public Object invoke(Object value) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
