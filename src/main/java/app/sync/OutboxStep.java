package app.sync;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class OutboxStep implements Function1 {

    public final RequestBuilder owner;

    public final GpsRow sender;

    public final int kind;

    public OutboxStep(RequestBuilder requestBuilder, GpsRow gpsRow, int kind) {
        this.kind = kind;
        this.owner = requestBuilder;
        this.sender = gpsRow;
    }

    /**
     * Kind 0 calls reportDropped with sender and 200000, using the argument as the continuation.
     * Any other kind treats the argument as a J0.a_2 and calls insertAndGetId.
     */
    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return RequestBuilder.reportDropped(this.owner, this.sender, 200000, (Continuation) arg);
            default:
                return ((EntityInserter)((RequestBuilder) this.owner).second).insertAndGetId((J0.a_2) arg, this.sender);
        }
    }
}
