/*
 * Declares the navigation actions a screen can request; implementers decide routing and back-stack
 * handling.
 */
package com.mitanix.swp.ui.nav

interface NavEvents {
    fun navigateBack()
    fun navigateUp()
    fun navigateHome()
    fun openList()
    fun openDetails()
    fun openCart()
    fun openDeveloperMode()
    fun openSettings()
    fun openHelp()
    fun clearBackStack()
}
