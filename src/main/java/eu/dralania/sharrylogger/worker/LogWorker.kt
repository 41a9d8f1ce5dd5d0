package eu.dralania.sharrylogger.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.logging3.LogItemMapper
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.json.request.SendLogsRequestJson
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Ships the buffered events to the log API (POST logs), oldest first in batches, and deletes each
 * batch once the server has taken it. A failed send leaves the rest in the database for a retry.
 */
class LogWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val logDao = DralaniaLogger.logDaoInstance
        while (true) {
            val pending = logDao.getPendingLogs()
            if (pending.isEmpty()) {
                return Result.success()
            }
            val body = SendLogsRequestJson(SendLogsRequestJson.LogsRequestJson(pending.map(LogItemMapper::toJson)))
            val sent = try {
                DralaniaLogger.logApiInstance.sendLogs(body).execute().isSuccessful
            } catch (e: IOException) {
                false
            }
            if (!sent) {
                return Result.retry()
            }
            logDao.deleteLogItems(pending.map { it.logItem })
        }
    }

    companion object {
        fun createWorkRequest(): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(LogWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
    }
}
