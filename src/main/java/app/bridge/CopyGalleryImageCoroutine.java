/*
 * Copies the image picked through an intent's content URI into the app cache under gallery, with a
 * random UUID name and a .jpg extension, and returns that File. The stream is copied in 8 KB
 * chunks with a running byte count. Both streams are closed on success and on failure, keeping the
 * first exception. A null URI, an unopenable stream or more than 30,000,000 bytes fails the call.
 */
package app.bridge;

import kotlin.io.CloseableKt;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.drarito.drarito_field.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

public final class CopyGalleryImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Intent intent;

    public CopyGalleryImageCoroutine(MainActivity mainActivity, Intent intent, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.intent = intent;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CopyGalleryImageCoroutine(this.activity, this.intent, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CopyGalleryImageCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            MainActivity mainActivity = this.activity;
            File file = new File(mainActivity.getCacheDir(), "gallery");
            // Creates the directory if needed; the result is ignored, so an existing directory is
            // fine.
            file.mkdirs();
            // A random name keeps copies from overwriting one another; the extension is .jpg
            // whatever the source format.
            File file2 = new File(file, UUID.randomUUID() + ".jpg");
            ContentResolver contentResolver = mainActivity.getContentResolver();
            Uri data = this.intent.getData();
            // A missing data URI throws NullPointerException here.
            Intrinsics.checkNotNull(data);
            InputStream input = contentResolver.openInputStream(data);
            try {
                // openInputStream may return null, and that case is turned into
                // IllegalArgumentException.
                if (input == null) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                FileOutputStream output = new FileOutputStream(file2);
                try {
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    while (true) {
                        int read = input.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        total += read;
                        // Images larger than about 30 MB are rejected.
                        if (total > 30000000) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        output.write(buffer, 0, read);
                    }
                } catch (Throwable th) {
                    // Closes output, attaching any close error to th as suppressed, then rethrows
                    // th.
                    CloseableKt.closeFinally(output, th);
                    throw th;
                }
                // Closes output normally on success, so a close failure here goes to the outer
                // handler, which then closes input.
                output.close();
            } catch (Throwable th) {
                CloseableKt.closeFinally(input, th);
                throw th;
            }
            // Closes input after a successful copy; with a null cause, a close error is thrown
            // directly.
            CloseableKt.closeFinally(input, null);
            return file2;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows checked exceptions (e.g. IOException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
