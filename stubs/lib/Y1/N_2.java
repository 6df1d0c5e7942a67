// Stand-in for androidx.room.util getColumnIndexOrThrow (obfuscated as Y1.N_2).
package Y1;

public final class N_2 {
    private N_2() {
    }

    public static int c(J0.c_2 statement, String name) {
        for (int i = 0; i < statement.getColumnCount(); i++) {
            // Only an exact name matches here. Room's helper also tries the backtick-quoted name.
            if (name.equals(statement.getColumnName(i))) {
                return i;
            }
        }
        throw new IllegalArgumentException("Column '" + name + "' does not exist.");
    }
}
