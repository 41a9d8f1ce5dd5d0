/*
 * Passes a status word to the service's APDU handler and posts any non-null result to its event
 * bus, returning null otherwise.
 */
package gallera

import com.assaabloy.seos.access.apdu.StatusWord

class StatusWordHandler(val mManager: KeyService) : (StatusWord) -> Unit? {
    override operator fun invoke(statusWord: StatusWord): Unit? =
        mManager.apduHandler.handleStatusWord(statusWord)?.let {
            mManager.apduHandler.mEventBus.post(it)
            Unit
        }
}
