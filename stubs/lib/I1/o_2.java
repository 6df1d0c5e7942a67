// Stand-in for Play services' TaskApiCall.Builder (obfuscated as I1.o_2): e = remote call, d = method key, a() = build.
package I1;

public final class o_2 {
    public m_2 e;
    public int d;

    private o_2() {
    }

    public static o_2 b() {
        return new o_2();
    }

    public o_2 a() {
        J1.x_2.a("execute parameter required", e != null);
        return this;
    }
}
