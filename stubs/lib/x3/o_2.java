// Stand-in for kotlin.Unit (obfuscated as x3.o_2, field a): the real Unit.
package x3;

public final class o_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private o_2() {
    }
}
