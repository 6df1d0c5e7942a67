// Stand-in for kotlin.collections.CollectionsKt (obfuscated as y3.p_2): addAll(destination, source).
package y3;

import java.util.Collection;
import kotlin.collections.CollectionsKt;

public final class p_2 {
    private p_2() {
    }

    public static <T> boolean j(Iterable<? extends T> source, Collection<? super T> destination) {
        return CollectionsKt.addAll(destination, source);
    }
}
