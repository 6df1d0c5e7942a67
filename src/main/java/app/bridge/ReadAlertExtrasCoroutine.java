/*
 * Reads the alert extras from the activity's current intent and returns them as a JSON object with
 * keys "alert_id", "work_order_id" and "alert_type". Any absent value becomes JSONObject.NULL. The
 * alert id is removed from the intent after it is read, so a repeated call reports neither an
 * alert id nor an alert type.
 */
package app.bridge;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import android.content.Intent;
import android.os.Bundle;

import com.drarito.drarito_field.MainActivity;

import org.json.JSONObject;

public final class ReadAlertExtrasCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ReadAlertExtrasCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadAlertExtrasCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadAlertExtrasCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            MainActivity mainActivity = this.activity;
            Intent intent = mainActivity.getIntent();
            Bundle extras = null;
            if (intent != null) {
                extras = intent.getExtras();
            }
            String alertId = extras == null ? null : extras.getString("alert_id");
            Intent currentIntent = mainActivity.getIntent();
            if (currentIntent != null) {
                // Only alert_id is removed; work_order_id stays and is reported again on later
                // calls.
                currentIntent.removeExtra("alert_id");
            }
            String workOrderId = extras == null ? null : extras.getString("work_order_id");
            // alert_type is reported only together with an alert id. Example: extras holding only
            // work_order_id "W1" and alert_type "x" give alert_id null, work_order_id "W1" and
            // alert_type null.
            String alertType = (alertId == null || extras == null) ? null : extras.getString("alert_type");
            return new JSONObject().put("alert_id", alertId == null ? JSONObject.NULL : alertId).put("work_order_id", workOrderId == null ? JSONObject.NULL : workOrderId).put("alert_type", alertType == null ? JSONObject.NULL : alertType);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
