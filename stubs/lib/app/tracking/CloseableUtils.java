// Stand-in for kotlin.io.CloseableKt.closeFinally under an app package name: hands on to the real one.
package app.tracking;

import java.io.Closeable;

public final class CloseableUtils {
    private CloseableUtils() {
    }

    public static void closeFinally(Closeable resource, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(resource, cause);
    }
}
