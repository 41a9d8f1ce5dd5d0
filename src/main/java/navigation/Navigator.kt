/*
 * Declares the screen changes a caller can request, from event detail with shared-element extras
 * to login, verify, main, home and back.
 */
package navigation

interface Navigator {
    fun navigateToEventDetail(eventId: Long, uniqueTransitionName: String?, collapseHideLogInId: Int, replacementFragmentExtras: androidx.navigation.fragment.FragmentNavigator.Extras?)
    fun openEventScreen()
    fun openMain()
    fun openHome()
    fun navigateToLogin()
    fun navigateToVerify()
    fun navigateBack()
    fun showInvitationSent()
    fun navigateWithExtras(extras: androidx.navigation.fragment.FragmentNavigator.Extras?)
}
