// Stand-in for Kotlin stdlib's ReflectThrowable (addSuppressed method holder); plain declaration.
package F3;

import java.lang.reflect.Method;

public final class a_2 {
    public static Method a;
}
