/*
 * Stores the locals of a suspended MainActivity.applySession, among them the parsed payload, its
 * values and the ShiftManager references, so the call can go on where it stopped.
 */
package app.bridge;

import app.sync.ShiftManager;

import com.drarito.drarito_field.MainActivity;

import org.json.JSONObject;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApplySessionContinuation extends ContinuationImpl {
    public final MainActivity activity;
    public String text;
    public JSONObject payload;
    public JSONObject body;
    public String firstValue;
    public String secondValue;
    public ShiftManager manager;
    public ShiftManager otherManager;
    public int flag;
    public Object resumeResult;
    public int label;

    public ApplySessionContinuation(MainActivity mainActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        // Flags the re-entry as a resumption through the sign bit of label; applySession is
        // re-entered with null arguments and this continuation as its state.
        this.label |= Integer.MIN_VALUE;
        return this.activity.applySession(null, null, this);
    }
}
