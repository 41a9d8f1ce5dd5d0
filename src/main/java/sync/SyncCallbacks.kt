/*
 * Declares callbacks for a reservation sync flow. They cover opening an item with its list
 * position and transition extras, login and verification, flags and status text, syncing frames,
 * and removing items.
 */
package sync

import androidx.navigation.fragment.FragmentNavigator

interface SyncCallbacks {
    fun openProductReservationItem(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun onLogin()
    fun setFlag(flag: String, value: Boolean)

    fun onVerify()

    fun onStart()

    fun onReservationFinished()

    fun syncItems(productReservationItemId: Long, reservationId: Long, reservationFramesJson: Array<String>?)

    fun setStatus(statusText: String, update: Boolean)

    fun removeItem(id: Long)
}
