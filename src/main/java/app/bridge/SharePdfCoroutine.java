/*
 * Shares a local file as a PDF through the system share chooser and returns Unit. The file is
 * exposed through a FileProvider content URI, attached as the stream extra, and sent with a
 * subject taken from the payload.
 */
package app.bridge;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.Unit;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.drarito.drarito_field.MainActivity;

import java.io.File;

import org.json.JSONObject;

public final class SharePdfCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final File file;
    public final JSONObject payload;

    public SharePdfCoroutine(MainActivity mainActivity, File file, JSONObject payload, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.file = file;
        this.payload = payload;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SharePdfCoroutine(this.activity, this.file, this.payload, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SharePdfCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".camera", this.file);
        Intent shareIntent = new Intent("android.intent.action.SEND").setType("application/pdf").putExtra("android.intent.extra.STREAM", uri);
        // Falls back to "Servis formu" when the payload has no "title" key.
        String title = this.payload.optString("title", "Servis formu");
        Intrinsics.checkNotNullExpressionValue(title, "optString(...)");
        // The subject is cut to at most 120 characters, so a 150-character title keeps only its
        // first 120.
        Intent sendIntent = shareIntent.putExtra("android.intent.extra.SUBJECT", StringsKt.take(title, 120)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intrinsics.checkNotNullExpressionValue(sendIntent, "addFlags(...)");
        // The read grant covers URIs in the intent's data and ClipData, so the stream
        // URI is also placed in ClipData.
        sendIntent.setClipData(ClipData.newRawUri("", uri));
        // createChooser with a null title shows the system chooser rather than sending straight to
        // a single default app.
        mainActivity.startActivity(Intent.createChooser(sendIntent, null));
        return Unit.INSTANCE;
    }
}
