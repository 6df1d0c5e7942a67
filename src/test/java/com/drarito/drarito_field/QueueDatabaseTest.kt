/*
 * Checks that the queue database is built on first use: a loadAll through the queue DAO opens it,
 * then the file is reopened read-only and sqlite_master is searched for the four expected tables.
 */
package com.drarito.drarito_field

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueueDatabaseTest {
    @Test
    fun managerDatabaseCreatesItsTablesAndPassesItsSchemaCheck() = Field().use {
        // The first query opens the database: create, validate, open.
        assertEquals(0, runBlocking { it.manager.queueDao.loadAll() })
        val file = it.activity.getDatabasePath("field_guest.db")
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('gps_queue','outbox','inbox','sync_meta')", null).use {
                // The count covers only the four names asked for, so any one missing table drops
                // it below 4.
                assertEquals(4, it.count)
            }
        }
    }
}
