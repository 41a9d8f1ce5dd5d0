/*
 * Callbacks an implementer supplies for navigating up, navigating with FragmentNavigator extras,
 * and login success, dismiss and retry.
 */
package app.nav

import androidx.navigation.fragment.FragmentNavigator

interface NavigationCallbacks {
    fun navigateUp()
    fun navigateWithOptions(extras: FragmentNavigator.Extras)
    fun onLoginSuccess()
    fun onDismiss()
    fun onRetry()
}
