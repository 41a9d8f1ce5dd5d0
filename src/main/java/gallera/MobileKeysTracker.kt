/*
 * Sends device details and events for the host app to a Mixpanel instance. Construction first
 * builds an event queue keyed by the device key, gets the Mixpanel instance and reads the
 * debuggable flag; only then does init send the device properties, which need all three. Each
 * dispatched event passes through every buffer in list order, and whatever comes out goes to a
 * ReportUploader. trackError always sends properties, but it dispatches a KeyCountOptions event
 * only when the queue approves the amount.
 */
package gallera

import android.content.Context
import android.content.pm.ApplicationInfo
import com.assaabloy.mobilekeys.api.EventParameters
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.slf4j.a_2

internal class MobileKeysTracker(
    context: Context,
    private val deviceInfo: DeviceInfo,
    private val config: Config,
    private val apiKey: String,
    private val eventParameters: EventParameters,
    private val eventBuffers: List<EventBuffer>
) : MigrationListener {

    private val eventQueue: EventQueue = EventQueue(buildDeviceKey(deviceInfo), ContextProvider.get(context))
    private val mixpanel: MixpanelAPI = createMixpanel(context)
    /**
     * Read once at construction, so this value holds for the tracker's whole life.
     */
    private val isDebuggable: Boolean = isDebuggable(context)
    private val log = a_2.i(MobileKeysTracker::class.java)!!

    init {
        sendDeviceProperties()
    }

    /**
     * Each buffer receives the previous buffer's output and may return more, fewer or no events,
     * so action can run any number of times, including zero.
     */
    private fun processEvent(eventData: EventData, action: (EventData) -> Unit) {
        var events: Iterable<EventData> = ListUtils.wrap(eventData)
        for (buffer in eventBuffers) {
            events = buffer.process(events)
        }
        for (event in events) {
            action(event)
        }
    }

    private fun createMixpanel(context: Context): MixpanelAPI {
        val mixpanel: MixpanelAPI = MixpanelAPI.getInstance(
            context,
            jtjttt.b006400640064d006400640064("", '\\', '\u0001')
        )
        return mixpanel
    }

    private fun isDebuggable(context: Context): Boolean {
        return isFlagSet(context.applicationInfo.flags, ApplicationInfo.FLAG_DEBUGGABLE)
    }

    /**
     * The fields are joined with empty separators, so different splits can give the same key:
     * model "A1" with osVersion "2" and model "A" with osVersion "12" give equal keys.
     */
    private fun buildDeviceKey(deviceInfo: DeviceInfo): String = deviceInfo.run {
        manufacturer + "" + model + "" + osVersion + "" + deviceId
    }

    /**
     * The first entry is added only when identity is non-null. The second entry is always added,
     * with an empty string as its value.
     */
    private fun buildProperties(identity: String?): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            identity?.let { put(jtjttt.b006400640064d006400640064("", '\u00ae', '\u0004'), it) }
            put(jtjttt.b006400640064d006400640064("", '4', '\u0001'), "")
        }
    }

    /**
     * Bitmask test: flags 0b0110 with flag 0b0010 gives 0b0010, which is nonzero, so the result is
     * true. A flag of 0 always gives false.
     */
    fun isFlagSet(flags: Int, flag: Int): Boolean = (flags and flag) != 0

    override fun identifyUser(identity: String) {
        mixpanel.S(buildProperties(identity))
    }

    override fun sendDeviceProperties() {
        val properties = mutableMapOf<String, Any?>(
            jtjttt.b006400640064d006400640064("", '!', '\u0004') to apiKey,
            jtjttt.b006400640064d006400640064("", '>', '\u0001') to deviceInfo.deviceId,
            jtjttt.b006400640064d006400640064("", '\u00b9', '\u0004') to buildDeviceKey(deviceInfo),
            jtjttt.b006400640064d006400640064("", '\u00e2', '\u0000') to deviceInfo.isTablet,
            jtjttt.b006400640064d006400640064("", 'F', '\u0004') to isDebugBuild(),
            jtjttt.b006400640064d006400640064("", '[', '\u0000') to isDebuggable
        )
        // When a custom value exists, it is added as a Short. Otherwise a separate Mixpanel call
        // runs instead. In both cases the properties are sent last.
        val customEventValue = eventParameters.customEventValue()
        if (customEventValue != null) {
            properties[jtjttt.b006400640064d006400640064("", '\u00d4', '\u0002')] = customEventValue.toShort()
        } else {
            mixpanel.c0(jtjttt.bd00640064d006400640064("", '[', '\u0099', '\u0003'))
        }
        mixpanel.S(properties)
    }

    override fun handleEventResult(result: EventData.Result) {
        mixpanel.U(result.payload)
    }

    override fun dispatch(eventData: EventData) {
        // The ReportUploader built here is the action that receives each event left after
        // buffering.
        processEvent(eventData, ReportUploader(this))
    }

    /**
     * The message goes into buildProperties as the identity value. The amount reaches dispatch
     * only when shouldFlush returns true for it.
     */
    override fun trackError(message: String, amount: Int) {
        mixpanel.S(buildProperties(message))
        if (eventQueue.shouldFlush(amount)) {
            dispatch(KeyCountOptions(amount))
        }
    }

    companion object EventKeys {

        private val HIDE_PRELOGIN_KEY = jtjttt.b006400640064d006400640064("", '\u00fa', '\u0005')
        private val AFTER_LOGGED_OBJECT = jtjttt.bd00640064d006400640064("", '\u008b', '\u00e4', '\u0003')
        private val HIDE_PRELOGIN_VALUE = jtjttt.b006400640064d006400640064("", '\u009f', '\u0005')
        private val CAMERA_ACCESS_IS_OK = jtjttt.b006400640064d006400640064("", '7', '\u0000')
        private val CAMERA_ERROR_KEY = jtjttt.bd00640064d006400640064("", '\u0095', '\t', '\u0003')
        private val CAMERA_ERROR_VALUE = jtjttt.b006400640064d006400640064("", '\u0006', '\u0005')
        private val CHANGE_UI_KEY = jtjttt.b006400640064d006400640064("", '"', '\u0000')
        private val CHANGE_UI_VALUE = jtjttt.b006400640064d006400640064("", '\'', '\u0001')
        private val SCANNING_ERROR_KEY = jtjttt.bd00640064d006400640064("", '\u00b2', 'm', '\u0001')
        private val SCANNING_ERROR_VALUE = jtjttt.b006400640064d006400640064("", 'O', '\u0002')
        private val UPDATE_KEYCOUNT = jtjttt.b006400640064d006400640064("", 'x', '\u0004')
        private val UPDATE_KEYCOUNT_EXPIRING = jtjttt.bd00640064d006400640064("", '\u00ac', 'u', '\u0001')

        /**
         * Because this always returns false, the debug-build property is always sent as false.
         */
        private fun isDebugBuild(): Boolean = false
    }
}
