package app.bridge;

import app.tracking.ResultUnwrap;

import continuations.Continuation;

import suspending.ContinuationWithDefaults;

import functions.Function2;

import checks.Intrinsics;

import coroutines.CoroutineScope;

import lang.Unit;

import android.content.Intent;
import android.net.Uri;

import com.drarito.drarito_field.MainActivity;

import org.json.JSONObject;

/**
 * Opens the dialer with the number filled in. ACTION_DIAL does not place the call, so no call
 * permission is involved.
 */
public final class DialPhoneCoroutine extends ContinuationWithDefaults implements Function2 {
    public final JSONObject payload;
    public final MainActivity activity;

    public DialPhoneCoroutine(JSONObject payload, MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.payload = payload;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new DialPhoneCoroutine(this.payload, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DialPhoneCoroutine) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultUnwrap.throwOnFailure(obj);
            // A missing "phone" throws JSONException.
            String phone = this.payload.getString("phone");
            Intrinsics.checkNotNullExpressionValue("getString(...)", phone);
            StringBuilder builder = new StringBuilder();
            // Keeps only digits and '+'. For example, "+1 (555) 010-2030" becomes "+15550102030".
            // '+' is kept wherever it appears, and Character.isDigit also accepts non-ASCII
            // digits. An input with no kept characters still opens the dialer, with an empty
            // number.
            for (int i = 0; i < phone.length(); i++) {
                char c = phone.charAt(i);
                if (Character.isDigit(c) || c == '+') {
                    builder.append(c);
                }
            }
            String number = builder.toString();
            MainActivity mainActivity = this.activity;
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
            mainActivity.startActivity(intent);
            return null;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
