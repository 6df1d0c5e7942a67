/*
 * Holds the state of one suspended RequestBuilder.insertEvent call: invokeSuspend saves the
 * resumed value, sets the top bit of stateBits and re-enters insertEvent with null arguments, so
 * the real inputs come from these saved fields.
 */
package app.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendContinuation extends ContinuationImpl {
   public long timestamp;

   public String clientId;

   public Object result;

   public int stateBits;

   public RequestBuilder repository;

   public final RequestBuilder owner;

   public SendContinuation(RequestBuilder repository, Continuation $completion) {
      super($completion);
      this.owner = repository;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.stateBits |= Integer.MIN_VALUE;
      return RequestBuilder.insertEvent(this.owner, null, null, null, this);
   }
}
