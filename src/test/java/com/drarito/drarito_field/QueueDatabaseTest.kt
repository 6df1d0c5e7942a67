package com.drarito.drarito_field

import android.database.sqlite.SQLiteDatabase
import app.sync.ShiftManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QueueDatabaseTest {
    @Test
    fun managerDatabaseCreatesItsTablesAndPassesItsSchemaCheck() {
        val app = RuntimeEnvironment.getApplication()
        val manager = ShiftManager.getInstance(app)
        // The first query opens the database: create, validate, open.
        assertEquals(0, runBlocking { manager.queueDao.loadAll() })
        val file = app.getDatabasePath("field_guest.db")
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('gps_queue','outbox','inbox','sync_meta')", null).use {
                assertEquals(4, it.count)
            }
        }
    }
}
