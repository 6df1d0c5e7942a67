/*
 * Runs as a function object: the caller passes the database connection as the argument. The result
 * is Unit for the delete or the list of rows read. Each statement is closed in a finally block
 * whether it succeeds or throws, and any failure is rethrown unchanged through sneakyThrow.
 */
package app.sync;

import java.util.ArrayList;

import J0.a_2;
import J0.c_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs one gps_queue statement on the connection passed to invoke. Kind 0 deletes the oldest limit
 * rows; any other kind reads up to limit pending rows, oldest first.
 */
public final class QueueOperation implements Function1<Object, Object> {
    public final int kind;
    public final int limit;

    /**
     * The limit comes first and the kind second, the reverse of the field order.
     */
    public QueueOperation(int limit, int kind) {
        this.kind = kind;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    // The subquery picks the lowest limit ids, so the delete works without
                    // SQLite's optional DELETE ... LIMIT, and it removes rows whatever their
                    // state. Example: limit 10 on ids 1 to 30 removes ids 1 to 10.
                    c_2 statement = ((a_2) obj).s0("DELETE FROM gps_queue WHERE id IN (SELECT id FROM gps_queue ORDER BY id LIMIT ?)");
                    try {
                        statement.d(this.limit, 1);
                        statement.i0();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    c_2 statement2 = ((a_2) obj).s0("SELECT * FROM gps_queue WHERE state='pending' ORDER BY id LIMIT ?");
                    try {
                        statement2.d(this.limit, 1);
                        // Column positions are looked up by name once, before the loop, so the
                        // column order of SELECT * does not matter.
                        int idColumn = Y1.N_2.c(statement2, "id");
                        int deviceTsColumn = Y1.N_2.c(statement2, "deviceTs");
                        int jsonColumn = Y1.N_2.c(statement2, "json");
                        int stateColumn = Y1.N_2.c(statement2, "state");
                        int errorColumn = Y1.N_2.c(statement2, "error");
                        ArrayList rows = new ArrayList();
                        while (statement2.i0()) {
                            // A column reported null by isNull becomes a null field; id is read
                            // directly as a long.
                            rows.add(new GpsRow(statement2.getLong(idColumn), statement2.isNull(deviceTsColumn) ? null : statement2.r(deviceTsColumn), statement2.isNull(jsonColumn) ? null : statement2.r(jsonColumn), statement2.isNull(stateColumn) ? null : statement2.r(stateColumn), statement2.isNull(errorColumn) ? null : statement2.r(errorColumn)));
                        }
                        // An empty result gives an empty list, never null.
                        return rows;
                    } finally {
                        statement2.close();
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
