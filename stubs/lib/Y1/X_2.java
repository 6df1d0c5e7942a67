// Stand-in for kotlin.AutoCloseableKt.closeFinally (obfuscated as Y1.X_2).
package Y1;

public final class X_2 {
    private X_2() {
    }

    public static void a(AutoCloseable resource, Throwable cause) {
        if (resource == null) {
            return;
        }
        try {
            resource.close();
        } catch (Throwable closeFailure) {
            if (cause == null) {
                throw new RuntimeException(closeFailure);
            }
            cause.addSuppressed(closeFailure);
        }
    }
}
