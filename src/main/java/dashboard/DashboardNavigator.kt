package dashboard

/**
 * Opens the app's top-level screens by their destination.
 */
interface DashboardNavigator {
    fun openSection3()
    fun openSection4()
    fun openSection5()
    fun openSection14()
    fun openSection21()
    fun openSection25()
    fun openSection33()
    fun openSection42()
    fun openSection44()
    fun openSection47()
    fun openSection48()
    fun openSection50()
    fun openSection51()
}
