// Stand-in for kotlin.collections.EmptyMap (obfuscated as y3.s_2, field S): an empty map.
package y3;

import java.util.Map;
import kotlin.collections.MapsKt;

public final class s_2 {
    public static final Map S = MapsKt.emptyMap();

    private s_2() {
    }
}
