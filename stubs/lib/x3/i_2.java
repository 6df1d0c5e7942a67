// Stand-in for kotlin.Result.Failure (obfuscated as x3.i_2): a failed result holding its exception.
package x3;

public final class i_2 {
    public final Throwable exception;

    public i_2(Throwable exception) {
        this.exception = exception;
    }
}
