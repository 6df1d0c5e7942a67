/*
 * Looks up one outbox row by clientId. read is public and static, so it maps the current row of
 * any statement whose columns carry the outbox names.
 */
package text;

import app.sync.OutboxRow;
import kotlin.jvm.functions.Function1;

/** Reads the outbox row with the given clientId, or null. */
public final class IdLookup implements Function1<Object, Object> {
    public final String id;
    public final int kind;

    public IdLookup(String id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        J0.c_2 statement = ((J0.a_2) connection).s0("SELECT * FROM outbox WHERE clientId = ?");
        try {
            statement.S(1, id);
            return statement.i0() ? read(statement) : null;
        } finally {
            statement.close();
        }
    }

    /** Maps the current row of an outbox query by column name. */
    public static OutboxRow read(J0.c_2 statement) {
        // Columns are found by name, so their order in the query does not matter; error is checked
        // for null and stays a null field, and attempts is narrowed from long to int.
        int error = Y1.N_2.c(statement, "error");
        return new OutboxRow(statement.getLong(Y1.N_2.c(statement, "seq")), statement.r(Y1.N_2.c(statement, "clientId")),
                statement.r(Y1.N_2.c(statement, "kind")), statement.r(Y1.N_2.c(statement, "path")),
                statement.r(Y1.N_2.c(statement, "json")), statement.r(Y1.N_2.c(statement, "state")),
                (int) statement.getLong(Y1.N_2.c(statement, "attempts")),
                statement.getLong(Y1.N_2.c(statement, "nextAttemptAt")), statement.isNull(error) ? null : statement.r(error));
    }
}
