// Stand-in for androidx.room.util.DBUtil.performSuspending under an app package name: runs a DAO block
// on the database, in a transaction when asked.
package app.tracking

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object DatabaseRunner {
    @JvmStatic
    suspend fun run(database: A0.B_2, block: Function1<*, *>, readOnly: Boolean, inTransaction: Boolean): Any? =
        database.run(readOnly, inTransaction, block)

    /** RoomDatabase.withTransaction: runs a suspend block (called with its continuation) in one transaction. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun transaction(database: A0.B_2, block: Function1<*, *>): Any? =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            database.run(false, true) { _: Any? -> (block as Function1<Any?, Any?>).invoke(continuation) }
        }
}
