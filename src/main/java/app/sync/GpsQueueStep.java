package app.sync;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class GpsQueueStep implements Function1 {

    public final RequestBuilder owner;

    public final GpsRow row;

    public final int kind;

    public GpsQueueStep(RequestBuilder requestBuilder, GpsRow gpsRow, int kind) {
        this.kind = kind;
        this.owner = requestBuilder;
        this.row = gpsRow;
    }

    /**
     * Kind 0 calls reportDropped with row and 200000, using the argument as the continuation.
     * Any other kind treats the argument as a J0.a_2 and calls insertAndGetId.
     */
    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return RequestBuilder.reportDropped(this.owner, this.row, 200000, (Continuation) arg);
            default:
                return ((EntityInserter) this.owner.second).insertAndGetId((J0.a_2) arg, this.row);
        }
    }
}
