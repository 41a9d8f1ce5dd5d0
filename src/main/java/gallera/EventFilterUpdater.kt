/*
 * Only a successful response changes anything: its JSON body is parsed with Gson into a
 * ValidEventFilter, set on the owner, and its events saved to the owner's preferences.
 */
package gallera

import com.assaabloy.mobilekeys.api.internal.statistics.ValidEventFilter
import com.google.gson.Gson

internal class EventFilterUpdater(val owner: StatisticsReporter) : (ServerResponse) -> Unit {

    fun updateFilter(response: ServerResponse) {
        if (response.isSuccessful) {
            owner.eventFilter = Gson().fromJson(response.body, ValidEventFilter::class.java)

            owner.preferences.edit().putStringSet(StringDecoder.decodeKeyed("", '!', 'D', '\u0000'), owner.eventFilter.events).apply()
        }
    }

    override fun invoke(response: ServerResponse) {
        updateFilter(response)
    }
}
