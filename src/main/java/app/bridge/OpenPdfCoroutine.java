/*
 * Opens a local file as a PDF in an external viewer through a FileProvider content URI and returns
 * Unit.
 */
package app.bridge;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.drarito.drarito_field.MainActivity;

import java.io.File;

public final class OpenPdfCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final File file;

    public OpenPdfCoroutine(MainActivity mainActivity, File file, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OpenPdfCoroutine(this.activity, this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OpenPdfCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure result passed to the resumed coroutine.
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        // Uses the package name plus ".camera" as the authority. A file outside that provider's
        // configured paths makes getUriForFile throw IllegalArgumentException, and nothing here
        // catches it.
        Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".camera", this.file);
        // The viewer is granted read access. The type is always application/pdf, whatever the
        // file's name. A missing viewer throws ActivityNotFoundException.
        mainActivity.startActivity(new Intent("android.intent.action.VIEW").setDataAndType(uri, "application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        return Unit.INSTANCE;
    }
}
