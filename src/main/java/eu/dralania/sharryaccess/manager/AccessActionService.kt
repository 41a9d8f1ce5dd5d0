/*
 * Background IntentService that triggers the open-door access action. It only acts when the
 * incoming intent carries an extra named after OPEN_DOOR. A null intent is ignored.
 */
package eu.dralania.sharryaccess.manager

import android.app.IntentService
import android.content.Intent
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions

class AccessActionService : IntentService(AccessActionService::class.simpleName) {
    override fun onHandleIntent(intent: Intent?) {
        intent ?: return
        val action = AccessActions.OPEN_DOOR
        if(intent.hasExtra(action.name))
            DralaniaAccess.performAccessAction(action)
    }
}
