// Stand-in for Play services' Preconditions.checkArgument (obfuscated as J1.x_2, arguments reversed): throws on false.
package J1;

public final class x_2 {
    private x_2() {
    }

    public static void a(String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }
}
