/*
 * Holds the locals of a suspended MainActivity.handleBridgeCall across suspension points, so the
 * call can go on from the state saved in label when resumed.
 */
package app.bridge;

import com.drarito.drarito_field.MainActivity;

import java.io.File;

import org.json.JSONObject;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityContinuation extends ContinuationImpl {
    public final MainActivity activity;
    public JSONObject payload;
    public Object savedFirst;
    public Object savedSecond;
    public File file;
    public Object resumeResult;
    public int label;

    public ActivityContinuation(MainActivity mainActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        // Sets the sign bit of label, which in the Kotlin continuation pattern marks the re-entry
        // as a resumption rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.handleBridgeCall(this.activity, null, this);
    }
}
