package com.drarito.drarito_field.nativebridge

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.sync.AutoStartJob
import app.sync.ShiftManager

/** Tries the automatic shift start again; once nothing is left to start, it stops coming back. */
class AutoShiftWorker(context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        if (AutoStartJob(ShiftManager.getInstance(applicationContext)).run()) {
            WorkManager.getInstance(applicationContext).cancelUniqueWork("field_auto_start")
        }
        return Result.success()
    }
}
