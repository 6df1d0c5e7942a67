// Stand-in for kotlin.io.CloseableKt.closeFinally (obfuscated as Y1.U_2): hands on to the real one.
package Y1;

import java.io.Closeable;

public final class U_2 {
    private U_2() {
    }

    public static void a(Closeable resource, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(resource, cause);
    }
}
