// Stand-in for kotlin.collections.CollectionsKt (obfuscated as y3.k_2): listOf and throwIndexOverflow.
package y3;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class k_2 {
    private k_2() {
    }

    public static <T> List<T> e(T[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static void h() {
        CollectionsKt.throwIndexOverflow();
    }
}
