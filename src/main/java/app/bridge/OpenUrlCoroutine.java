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
 * Opens the URL from the app state's config in whichever app handles ACTION_VIEW.
 */
public final class OpenUrlCoroutine extends ContinuationWithDefaults implements Function2 {
    public final MainActivity activity;

    public OpenUrlCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new OpenUrlCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OpenUrlCoroutine) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUnwrap.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        // If no app handles the URL, ActivityNotFoundException propagates to the caller. On
        // success the method returns null, not Unit.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mainActivity.getAppState().config.getUrl()));
        mainActivity.startActivity(intent);
        return null;
    }
}
