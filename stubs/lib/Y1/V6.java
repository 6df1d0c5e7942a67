// Stand-in for kotlin.ResultKt (obfuscated as Y1.V6): createFailure and throwOnFailure.
package Y1;

public final class V6 {
    private V6() {
    }

    public static Object a(Throwable exception) {
        return new x3.i_2(exception);
    }

    public static void b(Object result) {
        if (result instanceof x3.i_2) {
            sneaky(((x3.i_2) result).exception);
        }
        kotlin.ResultKt.throwOnFailure(result);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
