/*
 * Opens Google Maps directions to a destination given either as free-text "query" or as "lat" and
 * "lng" coordinates in the payload, and returns null. A present "query" key wins even if
 * coordinates are also given. Invalid input fails with IllegalArgumentException or JSONException.
 */
package app.bridge;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.Unit;

import android.content.Intent;
import android.net.Uri;

import com.drarito.drarito_field.MainActivity;

import org.json.JSONObject;

public final class OpenMapsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final JSONObject payload;
    public final MainActivity activity;

    public OpenMapsCoroutine(JSONObject payload, MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.payload = payload;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OpenMapsCoroutine(this.payload, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OpenMapsCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            JSONObject payload = this.payload;
            String destination;
            if (payload.has("query")) {
                String query = payload.getString("query");
                Intrinsics.checkNotNullExpressionValue(query, "getString(...)");
                // Trims, then keeps at most 300 characters; a query that is blank after trimming
                // is rejected. Example: "  Main St 5 " becomes "Main St 5", which is encoded below
                // as "Main%20St%205".
                String trimmed = StringsKt.take(StringsKt.trim(query).toString(), 300);
                if (trimmed.length() <= 0) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                destination = Uri.encode(trimmed);
            } else {
                // getDouble accepts numbers and numeric strings; a missing or non-numeric value
                // throws JSONException.
                double lat = payload.getDouble("lat");
                double lng = payload.getDouble("lng");
                // Latitude must lie in [-90, 90] and longitude in [-180, 180], bounds included.
                // NaN fails every comparison, so it is rejected too.
                if (!(-90.0 <= lat) || !(lat <= 90.0) || !(-180.0 <= lng) || !(lng <= 180.0)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                // Uses Double's default text form, so 41.0 and 29.5 give "41.0,29.5"; very small
                // values come out in exponent form such as 1.0E-5.
                destination = lat + "," + lng;
            }
            MainActivity mainActivity = this.activity;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + destination));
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
