package content



/**
 * Navigation of the guest invitation screens.
 */
interface ContentNavigator {
    fun openSection1500()
    fun openSection1501()
}
