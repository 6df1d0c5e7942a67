// Stand-in for androidx.sqlite.SQLiteStatement (obfuscated as J0.c_2): binds by index, then steps a
// query through a cursor or executes any other statement once.
package J0;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class c_2 implements AutoCloseable {
    private final SQLiteDatabase db;
    private final String sql;
    private final Map<Integer, Object> bindings = new HashMap<>();
    private Cursor cursor;
    private boolean executed;

    c_2(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    /** bindLong(index, value) */
    public void d(long value, int index) {
        bindings.put(index, value);
    }

    /** bindNull */
    public void b(int index) {
        bindings.put(index, null);
    }

    /** bindText */
    public void S(int index, String value) {
        bindings.put(index, value);
    }

    /** step: true while a query has a row */
    public boolean i0() {
        String head = sql.trim().toUpperCase(Locale.ROOT);
        if (head.startsWith("SELECT") || head.startsWith("PRAGMA")) {
            return query().moveToNext();
        }
        // A statement that is not a query runs only on its first step in this stub, and later
        // steps just return false; androidx.sqlite's Android driver runs it again on every step.
        if (!executed) {
            executed = true;
            try (SQLiteStatement statement = db.compileStatement(sql)) {
                bind(statement);
                statement.execute();
            }
        }
        return false;
    }

    private void bind(SQLiteProgram program) {
        for (Map.Entry<Integer, Object> entry : bindings.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                program.bindNull(entry.getKey());
            } else if (value instanceof Long) {
                program.bindLong(entry.getKey(), (Long) value);
            } else {
                program.bindString(entry.getKey(), (String) value);
            }
        }
    }

    private Cursor query() {
        if (cursor == null) {
            cursor = db.rawQueryWithFactory((database, driver, table, query) -> {
                bind(query);
                return new SQLiteCursor(driver, table, query);
            }, sql, null, null);
        }
        return cursor;
    }

    public long getLong(int index) {
        return cursor.getLong(index);
    }

    public boolean isNull(int index) {
        return cursor.isNull(index);
    }

    /** getText */
    public String r(int index) {
        return cursor.getString(index);
    }

    public int getColumnCount() {
        return query().getColumnCount();
    }

    public String getColumnName(int index) {
        return query().getColumnName(index);
    }

    @Override
    public void close() {
        if (cursor != null) {
            cursor.close();
        }
    }
}
