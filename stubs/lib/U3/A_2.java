// Stand-in for kotlinx.coroutines builders (obfuscated as U3.A_2): hands on to kotlinx-coroutines.
package U3;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class A_2 {
    private A_2() {
    }

    /** launch with the defaults where context or start is null. */
    public static Job u(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return BuildersKt.launch(scope, context == null ? EmptyCoroutineContext.INSTANCE : context,
                start == null ? CoroutineStart.DEFAULT : start, block);
    }

    /** SupervisorJob(). */
    public static y0_2 d() {
        return new y0_2();
    }

    /** CoroutineScope(context). */
    public static Z3.d b(CoroutineContext context) {
        return new Z3.d(context);
    }

    /** scope.cancel(). */
    public static void g(CoroutineScope scope) {
        CoroutineScopeKt.cancel(scope, null);
    }
}
