package content



/**
 * Navigation of the guest invitation screens.
 */
interface ContentNavigator {
    fun showInvitationSent()
    fun openSection1501()
}
