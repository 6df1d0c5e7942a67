/*
 * Answers a battery-optimization exemption request. It picks a manufacturer-specific instruction
 * string and opens the matching system settings screen for this app. It then returns a JSON object
 * with the current exemption state and that instruction text. Any failure is rethrown to the
 * caller unchanged.
 */
package app.bridge;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import com.drarito.drarito_field.MainActivity;
import com.drarito.drarito_field.R;

import java.util.Locale;

import org.json.JSONObject;

public final class BatteryOptimizationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public BatteryOptimizationCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BatteryOptimizationCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BatteryOptimizationCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows if the coroutine was resumed with a failure instead of running the body.
            ResultKt.throwOnFailure(obj);
            Context context = this.activity;
            Intrinsics.checkNotNullParameter(context, "c");
            String str = Build.MANUFACTURER;
            Intrinsics.checkNotNullExpressionValue(str, "MANUFACTURER");
            String lowerCase = str.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            // Falls back to the generic text when no listed brand matches.
            int instructionsId = R.string.battery_opt_generic;
            // The first matching branch wins and matching is by substring, so "HONOR" selects the
            // Huawei text.
            if (StringsKt.contains(lowerCase, "xiaomi", false) || StringsKt.contains(lowerCase, "redmi", false)) {
                instructionsId = R.string.battery_opt_xiaomi;
            } else if (StringsKt.contains(lowerCase, "samsung", false)) {
                instructionsId = R.string.battery_opt_samsung;
            } else if (StringsKt.contains(lowerCase, "huawei", false) || StringsKt.contains(lowerCase, "honor", false)) {
                instructionsId = R.string.battery_opt_huawei;
            } else if (StringsKt.contains(lowerCase, "oppo", false) || StringsKt.contains(lowerCase, "realme", false) || StringsKt.contains(lowerCase, "oneplus", false)) {
                instructionsId = R.string.battery_opt_oppo;
            }
            // Reads whether this package is already exempt. If it is, the general optimization
            // settings list is opened. Otherwise the request dialog for this package is opened
            // through a package: URI.
            boolean ignoringBatteryOptimizations = context.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(context.getPackageName());
            // FLAG_ACTIVITY_NEW_TASK, because the activity is handled here as a plain Context.
            context.startActivity((ignoringBatteryOptimizations ? new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS") : new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Uri.parse("package:" + context.getPackageName()))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // "exempt" is the state read before the screen opened, so it does not show the outcome
            // of the screen just launched.
            JSONObject result = new JSONObject().put("exempt", ignoringBatteryOptimizations).put("instructions", context.getString(instructionsId));
            Intrinsics.checkNotNullExpressionValue(result, "put(...)");
            return result;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
