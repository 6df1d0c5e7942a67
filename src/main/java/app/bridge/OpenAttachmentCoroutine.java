/*
 * Opens a local attachment file in an external viewer. The file is exposed through a FileProvider
 * content URI and sent in a VIEW intent with the MIME type from the payload. When no app can
 * handle it, the failure becomes an IllegalStateException carrying a localized message; every
 * other failure is rethrown unchanged.
 */
package app.bridge;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.drarito.drarito_field.MainActivity;
import com.drarito.drarito_field.R;

import java.io.File;

import org.json.JSONObject;

public final class OpenAttachmentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final File file;
    public final JSONObject payload;

    public OpenAttachmentCoroutine(MainActivity mainActivity, File file, JSONObject payload, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.file = file;
        this.payload = payload;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OpenAttachmentCoroutine(this.activity, this.file, this.payload, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OpenAttachmentCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            MainActivity mainActivity = this.activity;
            // The authority is the package name plus ".camera". FileProvider throws
            // IllegalArgumentException for a file outside the paths configured for that authority.
            Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".camera", this.file);
            try {
                // The read grant lets the viewer read the content URI. A missing "mime" makes
                // getString throw JSONException.
                mainActivity.startActivity(new Intent("android.intent.action.VIEW").setDataAndType(uri, this.payload.getString("mime")).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                return Unit.INSTANCE;
            } catch (ActivityNotFoundException e) {
                String string = mainActivity.getString(R.string.attachment_open_no_app);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // The message is the localized text itself, so a caller can show it to the user
                // directly.
                throw new IllegalStateException(string.toString());
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
