package content

import androidx.navigation.fragment.FragmentNavigator

/**
 * Navigation of the guest invitation screens.
 */
interface ContentNavigator {
    fun openSection1500()
    fun openSection1501()
    fun openSection1502(extras: FragmentNavigator.Extras?)
    fun openSection1503()
    fun openSection1504()
}
