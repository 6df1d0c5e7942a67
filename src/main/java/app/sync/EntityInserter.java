/*
 * Writes one entity into one of four SQLite tables, with kind choosing the table: 0 is gps_queue,
 * 1 is outbox, 2 is inbox, and anything else is sync_meta. insertAndGetId picks the INSERT text
 * for that kind and passes the compiled statement to bind, which casts the entity to the matching
 * row class and binds its fields by position. It then runs the insert and asks the same connection
 * for changes(), and for last_insert_rowid() only when a row was written. The kind given to the
 * constructor must match the class of every entity passed later, or the cast in bind fails.
 */
package app.sync;

import android.content.Context;

import J0.a_2;
import J0.c_2;
import kotlin.jdk7.AutoCloseableKt;

public final class EntityInserter {
    public static Context appContext;
    public static Boolean cachedFlag;
    /**
     * Fixed at construction. Both bind and insertAndGetId switch on it, so their branches must
     * stay aligned kind for kind.
     */
    public final int kind;

    public EntityInserter(int kind) {
        this.kind = kind;
    }

    // Binds the entity's columns to the insert statement of the table selected by kind.
    public final void bind(c_2 statement, Object entity) {
        // Positions follow the column lists in insertAndGetId's SQL. For the numeric call the
        // value comes first and the position second; for the string call the order is reversed. A
        // null string field goes through the separate one-argument call at its position.
        switch (this.kind) {
            case 0: {
                GpsRow row = (GpsRow) entity;
                // An id of 0 is turned into NULL by nullif in the SQL, so a fresh row lets SQLite
                // assign the next id.
                statement.d(row.id, 1);
                if (row.deviceTs == null) {
                    statement.b(2);
                } else {
                    statement.S(2, row.deviceTs);
                }
                if (row.json == null) {
                    statement.b(3);
                } else {
                    statement.S(3, row.json);
                }
                if (row.state == null) {
                    statement.b(4);
                } else {
                    statement.S(4, row.state);
                }
                if (row.error == null) {
                    statement.b(5);
                    return;
                } else {
                    statement.S(5, row.error);
                    return;
                }
            }
            case 1: {
                OutboxRow row = (OutboxRow) entity;
                statement.d(row.seq, 1);
                if (row.clientId == null) {
                    statement.b(2);
                } else {
                    statement.S(2, row.clientId);
                }
                if (row.kind == null) {
                    statement.b(3);
                } else {
                    statement.S(3, row.kind);
                }
                if (row.path == null) {
                    statement.b(4);
                } else {
                    statement.S(4, row.path);
                }
                if (row.json == null) {
                    statement.b(5);
                } else {
                    statement.S(5, row.json);
                }
                if (row.state == null) {
                    statement.b(6);
                } else {
                    statement.S(6, row.state);
                }
                statement.d(row.attempts, 7);
                statement.d(row.nextAttemptAt, 8);
                if (row.error == null) {
                    statement.b(9);
                    return;
                } else {
                    statement.S(9, row.error);
                    return;
                }
            }
            case 2: {
                InboxRow row = (InboxRow) entity;
                statement.d(row.id, 1);
                if (row.type == null) {
                    statement.b(2);
                } else {
                    statement.S(2, row.type);
                }
                if (row.json == null) {
                    statement.b(3);
                    return;
                } else {
                    statement.S(3, row.json);
                    return;
                }
            }
            default: {
                SyncMeta meta = (SyncMeta) entity;
                if (meta.key == null) {
                    statement.b(1);
                } else {
                    statement.S(1, meta.key);
                }
                statement.S(2, meta.value);
                return;
            }
        }
    }

    // Inserts the entity and returns its row id, or -1 when nothing was inserted.
    public long insertAndGetId(a_2 connection, Object entity) {
        // A null entity writes nothing and reports -1, the same value as a skipped insert.
        if (entity == null) {
            return -1L;
        }
        String sql;
        switch (this.kind) {
            // gps_queue and outbox use OR IGNORE, so the unique indexes on deviceTs and clientId
            // make a repeated value skip silently. inbox uses OR ABORT, so a constraint failure
            // surfaces as an exception. sync_meta uses OR REPLACE, which overwrites the row with
            // the same key.
            case 0:
                sql = "INSERT OR IGNORE INTO `gps_queue` (`id`,`deviceTs`,`json`,`state`,`error`) VALUES (nullif(?, 0),?,?,?,?)";
                break;
            case 1:
                sql = "INSERT OR IGNORE INTO `outbox` (`seq`,`clientId`,`kind`,`path`,`json`,`state`,`attempts`,`nextAttemptAt`,`error`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
                break;
            case 2:
                sql = "INSERT OR ABORT INTO `inbox` (`id`,`type`,`json`) VALUES (nullif(?, 0),?,?)";
                break;
            default:
                sql = "INSERT OR REPLACE INTO `sync_meta` (`key`,`value`) VALUES (?,?)";
                break;
        }
        c_2 statement = connection.s0(sql);
        // On failure the statement is closed with the error attached and the error is rethrown. On
        // success it is closed after the try, before the next statement is prepared.
        try {
            bind(statement, entity);
            statement.i0();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                AutoCloseableKt.closeFinally(statement, e);
            }
        }
        AutoCloseableKt.closeFinally(statement, null);
        // changes() reports the rows touched by the last statement on this connection, so it must
        // run right after the insert. Example: a GpsRow whose deviceTs is already queued is
        // ignored, changes() gives 0, and the method returns -1.
        c_2 changesStatement = connection.s0("SELECT changes()");
        long changes;
        try {
            changesStatement.i0();
            changes = changesStatement.getLong(0);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                AutoCloseableKt.closeFinally(changesStatement, e);
            }
        }
        AutoCloseableKt.closeFinally(changesStatement, null);
        // The row id is only read when a row was written, since last_insert_rowid() would
        // otherwise still hold an earlier insert's id.
        if ((int) changes != 0) {
            c_2 rowIdStatement = connection.s0("SELECT last_insert_rowid()");
            long rowId;
            try {
                rowIdStatement.i0();
                rowId = rowIdStatement.getLong(0);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    AutoCloseableKt.closeFinally(rowIdStatement, e);
                }
            }
            AutoCloseableKt.closeFinally(rowIdStatement, null);
            return rowId;
        }
        return -1L;
    }
}
