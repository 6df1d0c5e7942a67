// Stand-in for kotlin.jvm.functions.Function0 (obfuscated as K3.a_2, invoke = a): a real Function0.
package K3;

import kotlin.jvm.functions.Function0;

public interface a_2 extends Function0<Object> {
    Object a();

    @Override
    default Object invoke() {
        return a();
    }
}
