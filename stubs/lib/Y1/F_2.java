// Stand-in for kotlin.internal.ProgressionUtilKt.getProgressionLastElement (obfuscated as Y1.F_2).
package Y1;

public final class F_2 {
    private F_2() {
    }

    public static int a(int start, int end, int step) {
        return kotlin.internal.ProgressionUtilKt.getProgressionLastElement(start, end, step);
    }
}
