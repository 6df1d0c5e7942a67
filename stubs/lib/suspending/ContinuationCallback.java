// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl under a renamed package (a compiler-made
// frame); plain declaration.
package suspending;

import kotlin.coroutines.CoroutineContext;

public abstract class ContinuationCallback implements kotlin.coroutines.Continuation<Object> {
    protected ContinuationCallback(ContinuationCallback completion) {
    }

    public abstract Object invokeSuspend(Object result) throws Exception;

    @Override
    public CoroutineContext getContext() {
        throw new UnsupportedOperationException("library stand-in");
    }

    @Override
    public void resumeWith(Object result) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
