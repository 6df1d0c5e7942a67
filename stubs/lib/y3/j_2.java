// Stand-in for kotlin.collections.CollectionsKt (obfuscated as y3.j_2): take(n) and contains.
package y3;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class j_2 {
    private j_2() {
    }

    public static <T> List<T> D(int count, Iterable<T> items) {
        return CollectionsKt.take(items, count);
    }

    public static <T> boolean n(Iterable<T> items, T element) {
        return CollectionsKt.contains(items, element);
    }
}
