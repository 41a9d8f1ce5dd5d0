/*
 * Lambda that, when invoked, fetches the owner's MobileKeys and returns its migration listener,
 * failing with a NullPointerException if there is none.
 */
package gallera

import functions.Action0
import kotlin.jvm.internal.Lambda

class ReaderHandleProvider(val owner: TimedEventSender) : Lambda<MigrationListener>(0), Action0 {
    override fun invoke(): MigrationListener {
        val mobileKeys = TimedEventSender.getMobileKeys(this.owner)
        return mobileKeys!!.migrationListener
    }
}
