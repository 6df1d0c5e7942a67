/*
 * Binds a text value and a list of numeric ids into the statement made from sql, runs it once and
 * returns Unit.
 */
package queue;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Runs sql with the text bound first and the ids bound from the second parameter on. */
public final class BoundStatement implements Function1<Object, Object> {
    public final String sql;
    public final String text;
    public final List<?> ids;
    public final int kind;

    public BoundStatement(String sql, String text, List<?> ids, int kind) {
        this.sql = sql;
        this.text = text;
        this.ids = ids;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        J0.c_2 statement = ((J0.a_2) connection).s0(sql);
        try {
            statement.S(1, text);
            // The ids take the positions after the text: for ids [7, 9] the positions are 2 and 3,
            // so the sql needs one placeholder per id, and each id must be a Number.
            int index = 2;
            for (Object id : ids) {
                statement.d(((Number) id).longValue(), index++);
            }
            statement.i0();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }
}
