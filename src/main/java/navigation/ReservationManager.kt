/*
 * Declares the navigation and refresh calls of the profile screens. Three calls carry optional
 * shared-element extras for the fragment navigator; the others take an id or nothing.
 */
package navigation

import androidx.navigation.fragment.FragmentNavigator

/**
 * Navigation of the profile screens: own reservations, own invitations and a company profile.
 */
interface ReservationManager {
    /**
     * reservationFrames and action may be null.
     */
    fun showReservationDetail(productId: Long, reservationId: Long, reservationFrames: Array<String>?, action: String?, position: Int, navigatorExtras: FragmentNavigator.Extras?)
    fun open(invitationId: Long, eventPageName: String?, slot: Int, isEditing: Boolean, extras: FragmentNavigator.Extras?)
    fun refreshCompany(id: Long)
    fun onReservationDismissed(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun onSignOut()
    fun reloadReservations()
    fun startInvite()
    fun onInvitationResent()
}
