/*
 * Function3 whose invoke ignores all three arguments and returns null, shared as the single
 * INSTANCE.
 */
package app.select;

import kotlin.jvm.functions.Function3;

public final class NoOpFunction implements Function3<Object, Object, Object, Object> {
    public static final NoOpFunction INSTANCE = new NoOpFunction();

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        return null;
    }
}
