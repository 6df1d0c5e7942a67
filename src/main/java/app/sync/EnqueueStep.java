package app.sync;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class EnqueueStep implements Function1 {

    public final RequestBuilder owner;

    public final String json;

    public final String cursor;

    public final String type;

    public EnqueueStep(RequestBuilder requestBuilder, String type, String json, String cursor) {
        this.owner = requestBuilder;
        this.type = type;
        this.json = json;
        this.cursor = cursor;
    }

    /**
     * Forwards the stored type, json and cursor to insertEvent, using the argument as the
     * continuation.
     */
    @Override
    public final Object invoke(Object arg) {
        return RequestBuilder.insertEvent(this.owner, this.type, this.json, this.cursor, (Continuation) arg);
    }
}
