/*
 * Sends one statistics request when constructed and then filters events by a set of allowed event
 * names. The endpoint keeps the base URL's protocol, host, port and path and appends a suffix
 * built from device build fields and the app's package key; a malformed URL leaves it null, and a
 * null endpoint sends nothing. The request task is created with ErrorCleanupHandler and an
 * EventFilterUpdater given this instance.
 */
package gallera

import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Build
import com.assaabloy.mobilekeys.api.internal.statistics.ValidEventFilter
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.util.concurrent.Executor
import logging.RequestBuilder
import org.slf4j.a_2
import text.Messages

class StatisticsReporter(
    context: Context,
    baseUrl: String,
    private val preferences: SharedPreferences,
    private val apiClient: ApiClient,
    private val endpointUrl: String? = buildUrl(AppInfo.packageKey(context), baseUrl),
    private val executor: Executor = AsyncTask.THREAD_POOL_EXECUTOR
) : EventFilter {
    companion object {
        private val preferencesKey: String = StringDecoder.decodeExtended("", '\u00ad', '\u0018', '\u0000')
        private val filterKey: String = StringDecoder.decode("", '_', '\u0003')

        private val logger: RequestBuilder = a_2.i(StatisticsReporter::class.java)

        private fun buildUserAgent(url: String): String {
            return Messages.builder(StringDecoder.decodeExtended("", '\u0088', ']', '\u0002'))
                .append(Build.MANUFACTURER)
                .append('/')
                .append(Build.MODEL)
                .append('/')
                .append(Build.VERSION.RELEASE)
                .append(StringDecoder.decode("", '\u00fb', '\u0001'))
                .append(url)
                .append('/')
                .toString()
        }

        private fun buildUrl(packageName: String, url: String): String? {
            val userAgent = buildUserAgent(packageName)
            var output: String? = null
            try {
                val packageUrl = URL(url)
                // Query and fragment of the base URL are dropped; a URL without an explicit port
                // gives -1, which URI treats as no port, so for a base path of /api the new path
                // is /api followed by the suffix.
                output = URI(packageUrl.protocol, null, packageUrl.host, packageUrl.port, packageUrl.path + userAgent, null, null)
                    .toURL().toExternalForm()
            } catch (exception: MalformedURLException) {
                logger
            } catch (exception: URISyntaxException) {
                logger
            }
            return output
        }
    }

    constructor(context: Context, baseUrl: String) : this(
        context,
        baseUrl,
        PreferencesProvider.preferences(context),
        DefaultApiClient()
    )

    private var eventFilter = ValidEventFilter(
        preferences.getStringSet(StringDecoder.decode("", '9', '\u0001'), eventNames())!!
    )

    /**
     * Property initialisers and init blocks run in declaration order, so eventFilter already
     * exists when the request starts; the task runs through the given executor.
     */
    init {
        sendStatistics()
    }

    @Suppress("DEPRECATION")
    private fun AsyncTask<Void, Void, *>.executeTask() {
        executeOnExecutor(executor)
    }

    private fun sendStatistics() {
        endpointUrl?.let { url ->
            AsyncTasks.createAsyncTask(
                apiClient.resolve(url, ApiClient.Endpoint.STATISTICS),
                ErrorCleanupHandler,
                EventFilterUpdater(this)
            ).executeTask()
        }
    }

    private fun eventNames(): Set<String> = HashSet<String>().apply {
        EventData.Type.values().forEach { type ->
            add(type.eventName())
        }
    }

    override fun filterEvent(event: EventData): EventData? {
        // Returns the event unchanged when its type's name is in the current filter set, otherwise
        // null.
        return event.takeIf { eventFilter.events.contains(it.type.eventName()) }
    }
}
