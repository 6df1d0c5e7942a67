// Stand-in for an R8-merged OnSuccessListener lambda class (obfuscated as A.A_2): kind 15 hands the result on to the
// Kotlin function it holds (the geofence registration's ShiftCallback).
package A;

public class A_2 implements g2.g_2 {
    private final int kind;
    private final Object target;

    public A_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void e(Object value) {
        if (kind != 15) {
            throw new UnsupportedOperationException("library stand-in");
        }
        ((kotlin.jvm.functions.Function1<Object, Object>) target).invoke(value);
    }
}
