/*
 * Provides a single logging entry point that must be set up with init before use. init stores the
 * configuration and queues the upload worker. logEvent writes each event to a local database on a
 * background coroutine, and ERROR or CRITICAL events also queue the worker. The API client and DAO
 * are built lazily from the stored context, token and key, so reading them before init throws from
 * the notNull delegates.
 */
package eu.dralania.sharrylogger

import android.content.Context
import androidx.annotation.Keep
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import app.logger.db.LogDao
import logger.LogDatabaseFactory
import eu.dralania.sharrylogger.api.LogApi
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import eu.dralania.sharrylogger.worker.LogWorker
import java.lang.ref.WeakReference
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import eu.dralania.sharrylogger.entity.LogExtraItem
import eu.dralania.sharrylogger.entity.LogItem
import app.network.createLogApi
import app.network.createOkHttpClient

@Keep
object DralaniaLogger {
    internal var apiToken: String by Delegates.notNull()
        private set
    internal var enableHttpLogs: Boolean by Delegates.notNull()
        private set
    /**
     * Only the application context is kept, and it is held weakly; getContext throws once it has
     * been collected.
     */
    private var context: WeakReference<Context> by Delegates.notNull()
    private var version: String by Delegates.notNull()
    private var packageName: String by Delegates.notNull()
    internal var databaseEncryptionKey: String by Delegates.notNull()
        private set

    /**
     * Built on first access and then reused, so a later init with a new token or HTTP-log flag
     * does not change an instance that already exists.
     */
    val logApiInstance: LogApi by lazy {
        createLogApi(createOkHttpClient(getContext(), apiToken, enableHttpLogs))
    }
    /**
     * The encryption key is read only when the DAO is first created, so changing it after the
     * first log has no effect on the open database.
     */
    val logDaoInstance: LogDao by lazy { LogDatabaseFactory.createLogDatabase(getContext(), databaseEncryptionKey) }

    /**
     * error throws IllegalStateException with this message.
     */
    internal fun getContext(): Context =
        context.get() ?: error("Dralania log library has lost application context")

    fun init(
        context: Context,
        apiToken: String,
        enableHttpLogs: Boolean = false,
        version: String,
        databaseEncryptionKey: String
    ) {
        this@DralaniaLogger.context = WeakReference(context.applicationContext)
        this@DralaniaLogger.apiToken = apiToken
        this@DralaniaLogger.enableHttpLogs = enableHttpLogs
        this@DralaniaLogger.version = version
        packageName = context.applicationContext.packageName
        this@DralaniaLogger.databaseEncryptionKey = databaseEncryptionKey

        // KEEP leaves an already queued or running worker with this unique name in place instead
        // of adding a second one.
        WorkManager.getInstance(context).enqueueUniqueWork(
            LogWorker::class.java.simpleName,
            ExistingWorkPolicy.KEEP,
            LogWorker.createWorkRequest()
        )
    }

    @JvmOverloads
    fun logEvent(
        userUuid: String,
        component: LogComponent,
        level: LogLevel,
        kibanaMessage: KibanaMessage,
        extras: Map<String, String> = emptyMap()
    ) {
        // Persistence runs on the IO dispatcher, so logEvent returns before the row is written.
        GlobalScope.launch(Dispatchers.IO) {
            persistLog(
                userUuid = userUuid,
                component = component,
                level = level,
                kibanaMessage = kibanaMessage,
                extras = extras
            )
        }
        // Severe events trigger the upload worker right away
        if (listOf(LogLevel.ERROR, LogLevel.CRITICAL).contains(level)) {
            WorkManager.getInstance(getContext()).enqueueUniqueWork(
                LogWorker::class.java.simpleName,
                ExistingWorkPolicy.KEEP,
                LogWorker.createWorkRequest()
            )
        }
    }

    internal fun persistLog(
        userUuid: String,
        component: LogComponent,
        level: LogLevel,
        kibanaMessage: KibanaMessage,
        extras: Map<String, String>?
    ) {
        // The timestamp is taken when the coroutine runs, not when logEvent was called.
        val now = System.currentTimeMillis()
        val item = LogItem(
            null, userUuid, component, now, level,
            kibanaMessage.message, version, packageName
        )

        logDaoInstance.insertLogItem(item)
        // A null map skips the extras insert, while an empty map passes an empty list.
        extras?.let {
            logDaoInstance.insertExtraItems(extras.map {
                LogExtraItem(null, item.id, it.key, it.value)
            })
        }
    }
}
