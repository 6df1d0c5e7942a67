// Stand-in for androidx.room.util dropFtsSyncTriggers (obfuscated as Y1.L_2): drops Room's FTS sync triggers.
package Y1;

import java.util.ArrayList;
import java.util.List;

public final class L_2 {
    private L_2() {
    }

    public static void a(J0.a_2 connection) {
        List<String> triggers = new ArrayList<>();
        J0.c_2 statement = connection.s0("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
            while (statement.i0()) {
                String name = statement.r(0);
                if (name.startsWith("room_fts_content_sync_")) {
                    triggers.add(name);
                }
            }
        } finally {
            statement.close();
        }
        for (String name : triggers) {
            c0_2.a(connection, "DROP TRIGGER IF EXISTS " + name);
        }
    }
}
