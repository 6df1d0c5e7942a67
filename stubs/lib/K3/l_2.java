// Stand-in for kotlin.jvm.functions.Function1 (obfuscated as K3.l_2, invoke = h): a real Function1.
package K3;

import kotlin.jvm.functions.Function1;

public interface l_2 extends Function1<Object, Object> {
    Object h(Object value);

    @Override
    default Object invoke(Object value) {
        return h(value);
    }
}
