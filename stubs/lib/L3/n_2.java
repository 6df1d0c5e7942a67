// Stand-in for kotlin.jvm.internal.Ref.ObjectRef (obfuscated as L3.n_2, element S).
package L3;

public final class n_2 {
    public Object S;
}
