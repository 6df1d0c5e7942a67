// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda under a renamed package, whose create takes
// (completion, value): a real SuspendLambda that launch can run.
package suspending;

import continuations.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class ContinuationWithDefaults extends SuspendLambda implements Continuation<Object> {
    protected ContinuationWithDefaults(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Continuation create(Continuation completion, Object value);

    @Override
    public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        Continuation wrapped = completion instanceof Continuation ? (Continuation) completion : new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return completion.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                completion.resumeWith(result);
            }
        };
        return create(wrapped, value);
    }
}
