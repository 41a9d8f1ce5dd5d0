package help

/**
 * Navigation of the facility report screens.
 */
interface HelpNavigator {
    fun finishReport()
    fun openSection1100()
    fun openSection1102()
    fun openSection1103()
}
