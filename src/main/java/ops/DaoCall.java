package ops;

import app.sync.EntityInserter;
import app.sync.RequestBuilder;
import kotlin.jvm.functions.Function1;

/**
 * Inserts one entity with the queue's inserter chosen by kind: 3 inbox, 4 outbox, any other value
 * sync_meta. Returns the row id, or -1 when nothing was inserted.
 */
public final class DaoCall implements Function1<Object, Object> {
    public final int kind;
    public final RequestBuilder dao;
    public final Object entity;

    public DaoCall(int kind, RequestBuilder dao, Object entity) {
        this.kind = kind;
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public Object invoke(Object connection) {
        Object inserter = kind == 3 ? dao.fourth : kind == 4 ? dao.third : dao.fifth;
        return ((EntityInserter) inserter).insertAndGetId((J0.a_2) connection, entity);
    }
}
