/*
 * Promotes an expedited worker to the foreground on platform versions below 31. It asks the worker
 * for its ForegroundInfo on the main-thread executor and hands it to the ForegroundUpdater,
 * suspending until both futures complete.
 */
package androidx.work.impl.utils

import android.content.Context
import android.os.Build
import androidx.concurrent.futures.await
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.Logger
import app.holder.TaskExecutor
import app.holder.WorkSpec
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

private val tag = Logger.tagWithPrefix("WorkForegroundRunnable")

suspend fun workForeground(
    context: Context,
    spec: WorkSpec,
    worker: ListenableWorker,
    foregroundUpdater: ForegroundUpdater,
    taskExecutor: TaskExecutor
) {
    // Non-expedited specs, and any spec on API 31 or later, skip this step entirely.
    if (!spec.expedited || Build.VERSION.SDK_INT >= 31) return
    val executor = taskExecutor.mainThreadExecutor
    withContext(executor.asCoroutineDispatcher()) {
        val foregroundInfo = worker.foregroundInfoAsync.await()
            ?: throw IllegalStateException("Worker $spec did not provide ForegroundInfo")
        foregroundUpdater.setForegroundAsync(context, worker.id, foregroundInfo).await()
    }
}
