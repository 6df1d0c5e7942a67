/*
 * Opens the phone dialer prefilled with the payload's "phone" value, keeping only digits and plus
 * signs, and returns null.
 */
package app.bridge;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import android.content.Intent;
import android.net.Uri;

import com.drarito.drarito_field.MainActivity;

import org.json.JSONObject;

public final class DialPhoneCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final JSONObject payload;
    public final MainActivity activity;

    public DialPhoneCoroutine(JSONObject payload, MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.payload = payload;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DialPhoneCoroutine(this.payload, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DialPhoneCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            // A missing "phone" key throws JSONException, which is rethrown unchanged below.
            String phone = this.payload.getString("phone");
            Intrinsics.checkNotNullExpressionValue(phone, "getString(...)");
            StringBuilder builder = new StringBuilder();
            // Drops spaces, dashes, parentheses and any other non-digit except '+'. Example: "+90
            // (212) 555-12 34" becomes "+902125551234". Character.isDigit also accepts non-ASCII
            // Unicode digits, and a '+' is kept wherever it appears.
            for (int i = 0; i < phone.length(); i++) {
                char c = phone.charAt(i);
                if (Character.isDigit(c) || c == '+') {
                    builder.append(c);
                }
            }
            String number = builder.toString();
            MainActivity mainActivity = this.activity;
            // ACTION_DIAL only shows the number in the dialer and places no call. An empty result
            // still opens the dialer, with a bare tel: URI.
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
