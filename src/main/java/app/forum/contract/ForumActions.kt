/*
 * Declares twelve open actions that take no arguments and return nothing; implementers decide what
 * each call shows.
 */
package app.forum.contract

interface ForumActions {
    fun openDashboard()
    fun openForum()
    fun openEvents()
    fun openCanteens()
    fun openReservations()
    fun openInvitations()
    fun openNeighbours()
    fun openAbout()
    fun openReport()
    fun openProfile()
    fun openDeveloperMode()
    fun openSignIn()
}
