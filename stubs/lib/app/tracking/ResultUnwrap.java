// Stand-in for kotlin.ResultKt.throwOnFailure under an app package name: hands on to the real one.
package app.tracking;

public final class ResultUnwrap {
    private ResultUnwrap() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
