package com.drarito.drarito_field.nativebridge;

import android.content.Context;
import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;
import app.sync.RuntimeReadyJob;
import app.sync.ShiftManager;

/** Tries the automatic shift start again in the background. */
public final class AutoShiftWorker extends CoroutineWorker {
    public AutoShiftWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public Object c(B3.d continuation) {
        throw new kotlin.NotImplementedError("[shift]");
    }
}
