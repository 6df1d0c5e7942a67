/*
 * Returns a row count from one of two tables as an Int, and closes the statement whether or not
 * the read throws.
 */
package runtime;

import kotlin.jvm.functions.Function1;

/** Counts rows: kind 14 the gps_queue table, kind 10 the outbox table. */
public final class QueryLambda implements Function1<Object, Object> {
    public final int kind;

    public QueryLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        // Only 14 selects gps_queue; every other kind counts outbox.
        J0.c_2 statement = ((J0.a_2) connection).s0(kind == 14 ? "SELECT COUNT(*) FROM gps_queue" : "SELECT COUNT(*) FROM outbox");
        try {
            return statement.i0() ? (int) statement.getLong(0) : 0;
        } finally {
            statement.close();
        }
    }
}
