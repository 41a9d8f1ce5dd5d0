package screen

import androidx.navigation.fragment.FragmentNavigator

/**
 * Navigation of the event screens.
 */
interface ScreenNavigator {
    fun navigateToEventDetail(eventId: Long, uniqueTransitionName: String?, collapseHideLogInId: Int, replacementFragmentExtras: FragmentNavigator.Extras?)
    fun openEventScreen()
}
