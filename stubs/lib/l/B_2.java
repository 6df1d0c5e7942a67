// Stand-in for camera-pipe's camera presence fetch suspend lambda (library code merged into TaskDispatcher); plain declaration.
package l;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public class B_2 implements Function2<Object, Object, Object> {
    public B_2(F_2 fetch, Z.i_2 completer, Continuation<?> completion) {
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
