// Stand-in for kotlin.text.StringsKt (obfuscated as R3.e_2): hands on to the real functions.
package R3;

import java.util.List;
import kotlin.text.StringsKt;

public final class e_2 {
    private e_2() {
    }

    /** split(*delimiters) */
    public static List<String> y(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** take(n) */
    public static String B(int count, String text) {
        return StringsKt.take(text, count);
    }

    /** trim() */
    public static CharSequence C(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** isBlank() */
    public static boolean s(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
