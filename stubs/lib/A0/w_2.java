// Stand-in for an R8-merged static helper class (obfuscated as A0.w_2): a hash outline, and the Firebase
// encoder field-descriptor pieces (library code merged into the codec registrations; plain declarations).
package A0;

import java.lang.annotation.Annotation;
import java.util.Map;

public final class w_2 {
    private w_2() {
    }

    /** (acc + value.hashCode()) * mult */
    public static int c(int acc, int mult, String value) {
        return (acc + value.hashCode()) * mult;
    }

    public static Map t(Class<?> type, Annotation value) {
        throw new UnsupportedOperationException("library stand-in");
    }

    public static Object B(Map properties) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
