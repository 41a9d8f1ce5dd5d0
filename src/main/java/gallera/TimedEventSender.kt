/*
 * Records the timing of tagged events in the database-backed event log. On send, it stamps the
 * intent with the start time in milliseconds and a formatted send time, and logs an entry. On
 * receive, it reads those values back from the intent when they are present. On cancel, it reuses
 * the values kept from the most recent send.
 */
package gallera

import android.content.Intent

import com.assaabloy.mobilekeys.api.MobileKeysApi

import java.text.SimpleDateFormat
import java.util.Date

import org.slf4j.LoggerFactory

class TimedEventSender : EventSink {

    private fun getMobileKeysImpl(): MobileKeysImpl? {
        return MobileKeysApi.getInstance().mobileKeys as? MobileKeysImpl
    }

    /**
     * Resolved on the first logged event. If the MobileKeys instance is not a MobileKeysImpl, the
     * !! throws at that point.
     */
    private val eventLogLazy = lazy {
        getMobileKeysImpl()!!.getDatabaseBackedEventLog()
    }

    private val eventLog: MigrationListener
        get() = eventLogLazy.value

    val logger = LoggerFactory.getLogger(TimedEventSender::class.java)

    /**
     * Shared across calls and overwritten by every onSend, so onCancel and a null-intent onReceive
     * measure from the latest send.
     */
    private var startTime: Long = 0

    private val startTimeExtra = StringDecoder.decodeShort("", '\u00ac', '\u0003')

    private val txTimeExtra = StringDecoder.decodeShort("", '\u00ce', '\u0001')

    private var lastTime: String = ""

    /**
     * The elapsed time is the current time minus the given start. For example, a start of 1000
     * with a current time of 1250 logs 250.
     */
    private fun logEvent(startTime: Long, tag: String, time: String) {
        val timeSpent = java.lang.System.currentTimeMillis() - startTime
        val logEntry = LogEntry(time, tag, timeSpent)
        StringDecoder.decode("", '\u00d9', '.', '\u0002')
        logEntry.toString()
        eventLog.addEntry(logEntry)
    }

    override fun onSend(tag: String, intent: Intent) {
        startTime = java.lang.System.currentTimeMillis()
        intent.putExtra(startTimeExtra, startTime)
        val simpleDateFormat = SimpleDateFormat(
            StringDecoder.decode("", 'B', 'v', '\u0002')
        )
        val textNow = Date()
        lastTime = simpleDateFormat.format(textNow)
        intent.putExtra(txTimeExtra, lastTime)
        logEvent(startTime, tag, lastTime)
    }

    override fun onCancel(tag: String) {
        logEvent(startTime, tag, lastTime)
    }

    /**
     * When the intent carries the send-time string, both the time and the start time come from the
     * intent. A missing start extra defaults to 0.
     */
    override fun onReceived(tag: String, intent: Intent?) {
        if (intent != null) {
            val storedTxTimeOrNull = intent.getStringExtra(txTimeExtra)
            if (storedTxTimeOrNull != null) {
                val storedTxTime = storedTxTimeOrNull
                val actualStartTime = intent.getLongExtra(startTimeExtra, 0)
                logEvent(actualStartTime, tag, storedTxTime)
                return
            }
        }

        // A non-null intent without the send-time string uses its start extra or 0, never the
        // field. Only a null intent falls back to the stored startTime.
        val time: Long = intent?.getLongExtra(startTimeExtra, 0) ?: startTime
        logEvent(time, tag, lastTime)
    }
}
