package navigation

interface Navigator {
    /**
     * departureTime is optional, and callers may pass null.
     */
    fun navigate(id: Long, departureTime: String?, mode: Int, navigatorExtras: androidx.navigation.fragment.FragmentNavigator.Extras)
}
