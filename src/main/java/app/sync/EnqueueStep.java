package app.sync;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class EnqueueStep implements Function1 {

    public final RequestBuilder owner;

    public final String kind;

    public final String json;

    public final String clientId;

    public EnqueueStep(RequestBuilder requestBuilder, String clientId, String kind, String json) {
        this.owner = requestBuilder;
        this.clientId = clientId;
        this.kind = kind;
        this.json = json;
    }

    /**
     * Forwards the stored clientId, kind and json to insertEvent, using the argument as the
     * continuation.
     */
    @Override
    public final Object invoke(Object arg) {
        return RequestBuilder.insertEvent(this.owner, this.clientId, this.kind, this.json, (Continuation) arg);
    }
}
