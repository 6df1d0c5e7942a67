// Stand-in for androidx.sqlite.SQLiteConnection (obfuscated as J0.a_2): a connection over an android SQLiteDatabase.
package J0;

import android.database.sqlite.SQLiteDatabase;

public final class a_2 {
    public final SQLiteDatabase db;

    public a_2(SQLiteDatabase db) {
        this.db = db;
    }

    /** prepare */
    public c_2 s0(String sql) {
        return new c_2(db, sql);
    }
}
