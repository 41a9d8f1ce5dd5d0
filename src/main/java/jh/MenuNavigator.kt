package jh

/**
 * Where the side menu (BaseMenuViewModel's router) leads: one destination per menu entry, and the
 * profile and sign-in of its user header.
 */
interface MenuNavigator {
    fun openProfile()
    fun openSignIn()
    fun openDashboard()
    fun openForum()
    fun openEvents()
    fun openInvitations()
    fun openNeighbours()
    fun openCanteens()
    fun openReservations()
    fun openReport()
    fun openAbout()
    fun openDeveloperMode()
}
