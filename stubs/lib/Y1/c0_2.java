// Stand-in for androidx.sqlite execSQL (obfuscated as Y1.c0_2): prepares, steps and closes one statement.
package Y1;

public final class c0_2 {
    private c0_2() {
    }

    public static void a(J0.a_2 connection, String sql) {
        J0.c_2 statement = connection.s0(sql);
        try {
            statement.i0();
        } finally {
            statement.close();
        }
    }
}
