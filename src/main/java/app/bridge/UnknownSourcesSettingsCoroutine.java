package app.bridge;

import app.tracking.ResultUnwrap;

import continuations.Continuation;

import suspending.ContinuationWithDefaults;

import functions.Function2;

import coroutines.CoroutineScope;

import lang.Unit;

import android.content.Intent;
import android.net.Uri;

import com.drarito.drarito_field.MainActivity;

/**
 * Opens the system page where the user allows this app to install packages.
 */
public final class UnknownSourcesSettingsCoroutine extends ContinuationWithDefaults implements Function2 {
    public final MainActivity activity;

    public UnknownSourcesSettingsCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new UnknownSourcesSettingsCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UnknownSourcesSettingsCoroutine) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUnwrap.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        Uri uri = Uri.parse("package:" + mainActivity.getPackageName());
        // The "package:" URI narrows the page to this app. If no handler exists,
        // ActivityNotFoundException propagates. On success the method returns null.
        mainActivity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri));
        return null;
    }
}
