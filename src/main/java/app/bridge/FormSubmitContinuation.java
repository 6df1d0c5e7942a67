package app.bridge;

import app.sync.ShiftManager;

import com.drarito.drarito_field.MainActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import suspending.ContinuationCallback;

/**
 * Holds MainActivity.applySession's locals and resume point across suspensions. label records how
 * far the call has progressed.
 */
public final class FormSubmitContinuation extends ContinuationCallback {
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

    public FormSubmitContinuation(MainActivity mainActivity, ContinuationCallback continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException, JSONException {
        this.resumeResult = obj;
        // Setting the sign bit marks this as a resumption. applySession gets null arguments
        // because its state lives in this object.
        this.label |= Integer.MIN_VALUE;
        boolean resumed = MainActivity.resumed;
        return this.activity.applySession(null, null, this);
    }
}
