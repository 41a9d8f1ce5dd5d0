package zn

import androidx.navigation.fragment.FragmentNavigator

/**
 * Tutorial exits and the second routes to the top-level screens.
 */
interface a_2 {
    fun openSection21Alt()
    fun openSection25Alt()
    fun openSection25Bis()
    fun openSection33Alt()
    fun openSection36Alt(extras: FragmentNavigator.Extras?)
    fun openSection37Alt(extras: FragmentNavigator.Extras?)
    fun openSection38Alt()
    fun openSection42Alt()
    fun openSection42Bis()
    fun openSection44Alt()
    fun openSection48Alt()
    fun openSection809()
}
