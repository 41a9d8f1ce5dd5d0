/*
 * A Runnable that, when run, builds an OpeningTriggerAction to open the given reader with the
 * given opening type and hands that action to the owning CentralController.
 */
package gallera

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader

class ReaderOpenTask(private val owner: CentralController,
                     private val reader: Reader,
                     private val openingType: OpeningType)
    : Runnable {
    override fun run() {
        OpeningTriggerAction.openReader(reader, openingType).apply {
            CentralController.handleOpeningAction(owner, this)
        }
    }

}
