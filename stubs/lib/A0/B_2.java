// Stand-in for androidx.room.RoomDatabase (obfuscated as A0.B_2): an SQLiteOpenHelper driven by the
// generated open delegate (create, open and schema validation).
package A0;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function1;

public abstract class B_2 {
    private SQLiteOpenHelper helper;
    private k_2 invalidationTracker;

    /** createInvalidationTracker */
    public abstract k_2 e();

    /** createOpenDelegate */
    public abstract G_2 f();

    /** createAutoMigrations */
    public abstract List h(LinkedHashMap specs);

    /** getRequiredAutoMigrationSpecClasses */
    public abstract Set k();

    /** getRequiredTypeConverterClasses */
    public abstract Map l();

    public void init(Context context, String name) {
        final G_2 delegate = f();
        helper = new SQLiteOpenHelper(context, name, null, delegate.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                J0.a_2 connection = new J0.a_2(db);
                delegate.a(connection);
                validate(delegate, connection);
                delegate.c(connection);
            }

            // Every version change drops and recreates all tables without trying migrations or
            // checking the schema; Room runs migrations and throws when none fits, unless
            // destructive fallback is allowed.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                J0.a_2 connection = new J0.a_2(db);
                delegate.f(connection);
                delegate.b(connection);
                delegate.a(connection);
                delegate.e(connection);
            }

            // Only the schema check runs on open; identityHash is never written or compared here,
            // unlike Room.
            @Override
            public void onOpen(SQLiteDatabase db) {
                J0.a_2 connection = new J0.a_2(db);
                validate(delegate, connection);
                delegate.d(connection);
            }
        };
    }

    private static void validate(G_2 delegate, J0.a_2 connection) {
        F_2 result = delegate.g(connection);
        if (!result.isValid) {
            throw new IllegalStateException("Pre-packaged database has an invalid schema: " + result.expectedFoundMsg);
        }
    }

    /** internalInitInvalidationTracker */
    public void p(J0.a_2 connection) {
        invalidationTracker = e();
    }

    /** Runs a DAO block on the database, in a transaction when asked. */
    public Object run(boolean readOnly, boolean inTransaction, Function1 block) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!inTransaction) {
            return block.invoke(new J0.a_2(db));
        }
        db.beginTransaction();
        try {
            Object result = block.invoke(new J0.a_2(db));
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public void close() {
        helper.close();
    }
}
