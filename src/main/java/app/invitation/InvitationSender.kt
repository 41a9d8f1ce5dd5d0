/*
 * Declares the navigation calls the dashboard widgets make on their host; the interface holds no
 * state and requires no order of calls. Most item openers share one parameter pattern: an id, a
 * nullable listName, a position, and FragmentNavigator.Extras, which carry the shared elements of
 * a fragment transition. The remaining calls either take no parameters or take only an id or a
 * type. They open a whole section or report a state change.
 */
package app.invitation

import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import androidx.navigation.fragment.FragmentNavigator

/**
 * Navigation from the dashboard and its widgets to the screens they show.
 */
interface InvitationSender {
    /**
     * isUpdating is the only extra flag among the item openers.
     */
    fun openInvitation(invitationID: Long, listName: String?, position: Int, isUpdating: Boolean, extras: FragmentNavigator.Extras?)
    fun dismissInvitation(id: Long, showOnlyMode: Boolean)
    fun showPrivacyPolicy()
    fun showTermsAndConditions()
    fun openForumList(type: ForumListType?)
    fun openForumItem(forumItemType: ForumItemType, id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    /**
     * Here and in openMetric and openProduct, position is nullable, unlike in the other item
     * openers, so implementations must handle a missing position.
     */
    fun openContentBlock(dashboardType: DashboardType, contentBlockId: Long, listName: String?, position: Int?, extras: FragmentNavigator.Extras?)
    fun openMetric(id: Long, listName: String?, position: Int?, extras: FragmentNavigator.Extras?)
    fun openProduct(id: Long, listName: String?, position: Int?, extras: FragmentNavigator.Extras?)
    /**
     * Takes both an id and a reservationId, plus the frames as a nullable array of strings.
     */
    fun openReservations(id: Long, reservationId: Long, reservationFramesJson: Array<String>?, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openEvent(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun onSignedOut()
    fun refresh()
    fun onDismissed()
    fun onClosed()
    fun reload()
    fun onInvitationResent()
    fun navigateToPrimaryItem(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun navigateToSecondaryItem(id: Long, floorId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun navigateToBooking(extras: FragmentNavigator.Extras?)
    fun navigateToItem(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    /**
     * Extras are required here and in openSurvey(extras); in every other call they may be null.
     */
    fun navigateToProfile(extras: FragmentNavigator.Extras)
    fun openSurvey(extras: FragmentNavigator.Extras)
    /**
     * Overloads openSurvey: this form opens by id with the usual item-opener parameters.
     */
    fun openSurvey(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openSurveys(id: Long)
    fun openContentBlockList(dashboardType: DashboardType, id: Long)
    fun openAllBlocks()
    fun showAll()
    fun openMyProfile()
    fun requestLogin()
    fun startInvite()
    fun startFacilityReport()
    fun openGuides()
    fun openReservations()
    fun openReservationProducts()
    fun openInvitations()
    fun openEvents()
    fun openCommunity()
    fun openRestaurants()
    fun openLunchMenu(id: Long)
    fun openCompanies()
    fun openNeighborhoodRetailers()
}
