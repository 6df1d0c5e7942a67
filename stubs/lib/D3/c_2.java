// Stand-in for Kotlin's ContinuationImpl (kotlin.coroutines.jvm.internal, obfuscated as D3.c_2), a
// compiler-made frame; plain declaration.
package D3;

import kotlin.coroutines.CoroutineContext;

public abstract class c_2 implements kotlin.coroutines.Continuation<Object> {
    public c_2(c_2 completion) {
    }

    public abstract Object m(Object result);

    @Override
    public CoroutineContext getContext() {
        throw new UnsupportedOperationException("library stand-in");
    }

    @Override
    public void resumeWith(Object result) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
