// Stand-in for kotlin.jvm.functions.Function3 (obfuscated as K3.q_2, invoke = f): a real Function3.
package K3;

import kotlin.jvm.functions.Function3;

public interface q_2 extends Function3<Object, Object, Object, Object> {
    Object f(Object first, Object second, Object third);

    @Override
    default Object invoke(Object first, Object second, Object third) {
        return f(first, second, third);
    }
}
