// Stand-in for androidx.room.InvalidationTracker (obfuscated as A0.k_2): keeps the tables it covers.
package A0;

import java.util.Map;

public final class k_2 {
    public final String[] tables;

    public k_2(B_2 database, Map shadowTables, Map viewTables, String... tables) {
        this.tables = tables;
    }
}
