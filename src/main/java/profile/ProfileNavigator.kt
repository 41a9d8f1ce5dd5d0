package profile

import androidx.navigation.fragment.FragmentNavigator

/**
 * Opens the user's own profile.
 */
interface ProfileNavigator {
    fun openSection24(extras: FragmentNavigator.Extras?)
}
