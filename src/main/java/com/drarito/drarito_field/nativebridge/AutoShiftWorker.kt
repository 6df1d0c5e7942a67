package com.drarito.drarito_field.nativebridge

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.sync.AutoStartJob
import app.sync.ShiftManager
import app.work.v_2

/** Tries the automatic shift start again; once nothing is left to start, it stops coming back. */
class AutoShiftWorker(context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters) {
    override suspend fun c(): Any {
        if (AutoStartJob(ShiftManager.getInstance(a)).run()) {
            WorkManager.getInstance(a).cancelUniqueWork("field_auto_start")
        }
        return v_2()
    }
}
