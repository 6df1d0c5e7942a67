/*
 * Holds the state of one suspended UpdateChecker.checkForUpdate call: invokeSuspend saves the
 * resumed value, sets the top bit of stateBits and re-enters checkForUpdate with both flags false,
 * so the values it carries on with come from these saved fields.
 */
package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.json.JSONObject;

public final class UpdateCheckContinuation extends ContinuationImpl {
    public int attemptIndex;
    public int stateBits;
    public Object resultValue;
    public JSONObject payload;
    public d4.a_2 pendingRequest;
    public int retryCount;
    public int index;
    public boolean hasPosted;
    public boolean hasRetried;

    
    public final UpdateChecker owner;

    public UpdateCheckContinuation(UpdateChecker owner, ContinuationImpl continuationArg$iv) {
        super(continuationArg$iv);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.resultValue = $result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.checkForUpdate(false, false, this);
    }
}
