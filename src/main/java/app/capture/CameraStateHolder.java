/*
 * Keeps camera-related state guarded by one lock: an insertion-ordered map, a volatile state that
 * starts at -1, and a z0_2 helper built from the context and this holder.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import A.z0_2;

import android.content.Context;

import java.util.LinkedHashMap;

public final class CameraStateHolder {
    public final Object lock;
    public final LinkedHashMap entries;
    public volatile int state;
    public final z0_2 helper;

    public CameraStateHolder(Context context) {
        Intrinsics.checkNotNullParameter(context, "appContext");
        this.lock = new Object();
        this.entries = new LinkedHashMap<>();
        this.state = -1;
        this.helper = new z0_2(context, this);
    }
}
