/*
 * Holds the state of one suspended RequestBuilder.reportDropped call: invokeSuspend saves the
 * resumed value, sets the top bit of stateBits and re-enters reportDropped with null and 0, so its
 * real inputs come from these saved fields.
 */
package app.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {

    public Object lastResult;

    public int batchSize;

    public int offset;

    public int stateBits;

    public RequestBuilder repository;

    public GpsRow sender;

    public final RequestBuilder owner;

    public SyncContinuation(RequestBuilder repository, Continuation $completion) {
        super($completion);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.lastResult = $result;
        this.stateBits |= Integer.MIN_VALUE;
        return RequestBuilder.reportDropped(this.owner, null, 0, this);
    }
}
