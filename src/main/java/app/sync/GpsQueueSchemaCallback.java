/*
 * Callbacks for the SQLite schema of the four queue tables: a creates them, b drops them, and g
 * checks an existing database against the expected layout, table by table. The first hash passed
 * to the superclass is the same string that a writes into room_master_table, so the two must
 * change together whenever a table definition changes. The CREATE statements in a and the
 * descriptors in g describe the same schema, and editing one without the other makes g report a
 * mismatch.
 */
package app.sync;

import com.drarito.drarito_field.nativebridge.QueueDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import A0.F_2;
import A0.G_2;
import G0.p_2;
import G0.r_2;
import G0.s_2;
import J0.a_2;
import Y1.L_2;
import Y1.Q_2;
import Y1.c0_2;

public final class GpsQueueSchemaCallback extends G_2 {
    public final QueueDatabase_Impl database;

    public GpsQueueSchemaCallback(QueueDatabase_Impl databaseImpl) {
        super("8da241f7a986478b045b9f42bc8a8abd", "915f0cf9eeb098ac0d02c7121a9edb9a", 1);
        this.database = databaseImpl;
    }

    // Creates all tables and records the schema identity hash.
    @Override
    public final void a(a_2 connection) {
        // IF NOT EXISTS makes these statements harmless on a database that already has the tables.
        // Each index is created after the table it refers to.
        c0_2.a(connection, "CREATE TABLE IF NOT EXISTS `gps_queue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceTs` TEXT NOT NULL, `json` TEXT NOT NULL, `state` TEXT NOT NULL, `error` TEXT)");
        // This unique index is what makes EntityInserter's INSERT OR IGNORE skip a second row with
        // the same deviceTs. The outbox index below does the same for clientId.
        c0_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_gps_queue_deviceTs` ON `gps_queue` (`deviceTs`)");
        c0_2.a(connection, "CREATE TABLE IF NOT EXISTS `outbox` (`seq` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `clientId` TEXT NOT NULL, `kind` TEXT NOT NULL, `path` TEXT NOT NULL, `json` TEXT NOT NULL, `state` TEXT NOT NULL, `attempts` INTEGER NOT NULL, `nextAttemptAt` INTEGER NOT NULL, `error` TEXT)");
        c0_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_outbox_clientId` ON `outbox` (`clientId`)");
        c0_2.a(connection, "CREATE TABLE IF NOT EXISTS `inbox` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `json` TEXT NOT NULL)");
        c0_2.a(connection, "CREATE TABLE IF NOT EXISTS `sync_meta` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
        c0_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 means OR REPLACE keeps a single identity row, overwriting any earlier
        // hash.
        c0_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8da241f7a986478b045b9f42bc8a8abd')");
    }

    // Drops all tables.
    @Override
    public final void b(a_2 connection) {
        // Only the four entity tables are dropped; room_master_table is left in place.
        c0_2.a(connection, "DROP TABLE IF EXISTS `gps_queue`");
        c0_2.a(connection, "DROP TABLE IF EXISTS `outbox`");
        c0_2.a(connection, "DROP TABLE IF EXISTS `inbox`");
        c0_2.a(connection, "DROP TABLE IF EXISTS `sync_meta`");
    }

    @Override
    public final void c(a_2 connection) {
    }

    @Override
    public final void d(a_2 connection) {
        // Hands the connection to the owning database object. Of the hooks c to f, only d and f
        // use the connection.
        this.database.p(connection);
    }

    @Override
    public final void e(a_2 connection) {
    }

    @Override
    public final void f(a_2 connection) {
        L_2.a(connection);
    }

    // Compares the expected schema of every table with the one found in the database.
    @Override
    public final F_2 g(a_2 connection) {
        // In each descriptor the third argument is true for NOT NULL columns and false for the
        // nullable error column. The fourth is 1 only on the primary-key column (id, seq or key)
        // and 0 elsewhere, matching the CREATE statements.
        HashMap map = new HashMap(5);
        map.put("id", new p_2("id", "INTEGER", true, 1, null, 1));
        map.put("deviceTs", new p_2("deviceTs", "TEXT", true, 0, null, 1));
        map.put("json", new p_2("json", "TEXT", true, 0, null, 1));
        map.put("state", new p_2("state", "TEXT", true, 0, null, 1));
        map.put("error", new p_2("error", "TEXT", false, 0, null, 1));
        HashSet foreignKeys = new HashSet(0);
        HashSet indices = new HashSet(1);
        indices.add(new r_2("index_gps_queue_deviceTs", true, Arrays.asList("deviceTs"), Arrays.asList("ASC")));
        s_2 gpsQueueExpected = new s_2("gps_queue", map, foreignKeys, indices);
        // Q_2.a reads the table as it exists on the connection. The first table that differs ends
        // the check, with a message naming the table and showing both layouts.
        s_2 gpsQueueFound = Q_2.a(connection, "gps_queue");
        if (!gpsQueueExpected.equals(gpsQueueFound)) {
            return new F_2(false, "gps_queue(com.drarito.drarito_field.nativebridge.GpsRow).\n Expected:\n" + gpsQueueExpected + "\n Found:\n" + gpsQueueFound);
        }
        HashMap map2 = new HashMap(9);
        map2.put("seq", new p_2("seq", "INTEGER", true, 1, null, 1));
        map2.put("clientId", new p_2("clientId", "TEXT", true, 0, null, 1));
        map2.put("kind", new p_2("kind", "TEXT", true, 0, null, 1));
        map2.put("path", new p_2("path", "TEXT", true, 0, null, 1));
        map2.put("json", new p_2("json", "TEXT", true, 0, null, 1));
        map2.put("state", new p_2("state", "TEXT", true, 0, null, 1));
        map2.put("attempts", new p_2("attempts", "INTEGER", true, 0, null, 1));
        map2.put("nextAttemptAt", new p_2("nextAttemptAt", "INTEGER", true, 0, null, 1));
        map2.put("error", new p_2("error", "TEXT", false, 0, null, 1));
        HashSet foreignKeys2 = new HashSet(0);
        HashSet indices2 = new HashSet(1);
        indices2.add(new r_2("index_outbox_clientId", true, Arrays.asList("clientId"), Arrays.asList("ASC")));
        s_2 outboxExpected = new s_2("outbox", map2, foreignKeys2, indices2);
        s_2 outboxFound = Q_2.a(connection, "outbox");
        if (!outboxExpected.equals(outboxFound)) {
            return new F_2(false, "outbox(com.drarito.drarito_field.nativebridge.OutboxRow).\n Expected:\n" + outboxExpected + "\n Found:\n" + outboxFound);
        }
        HashMap map3 = new HashMap(3);
        map3.put("id", new p_2("id", "INTEGER", true, 1, null, 1));
        map3.put("type", new p_2("type", "TEXT", true, 0, null, 1));
        map3.put("json", new p_2("json", "TEXT", true, 0, null, 1));
        // inbox has no indexes or foreign keys, so both sets are empty.
        s_2 inboxExpected = new s_2("inbox", map3, new HashSet(0), new HashSet(0));
        s_2 inboxFound = Q_2.a(connection, "inbox");
        if (!inboxExpected.equals(inboxFound)) {
            return new F_2(false, "inbox(com.drarito.drarito_field.nativebridge.InboxRow).\n Expected:\n" + inboxExpected + "\n Found:\n" + inboxFound);
        }
        HashMap map4 = new HashMap(2);
        // key is the only primary-key column of sync_meta.
        map4.put("key", new p_2("key", "TEXT", true, 1, null, 1));
        map4.put("value", new p_2("value", "TEXT", true, 0, null, 1));
        HashSet foreignKeys4 = new HashSet(0);
        HashSet indices4 = new HashSet(0);
        s_2 syncMetaExpected = new s_2("sync_meta", map4, foreignKeys4, indices4);
        s_2 syncMetaFound = Q_2.a(connection, "sync_meta");
        if (!syncMetaExpected.equals(syncMetaFound)) {
            return new F_2(false, "sync_meta(com.drarito.drarito_field.nativebridge.SyncMeta).\n Expected:\n" + syncMetaExpected + "\n Found:\n" + syncMetaFound);
        }
        // Reached only when all four tables match.
        return new F_2(true, null);
    }
}
