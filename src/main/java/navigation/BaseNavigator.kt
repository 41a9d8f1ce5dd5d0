package navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.base.ui.view.BaseActivity
import java.lang.ref.WeakReference

/**
 * Navigates on the controller of the activity that was created last; a navigator is a singleton
 * that outlives activities, so it holds the activity weakly and does nothing while none is there.
 * It also serves the app's quick actions and launch routes (see AppActivityViewModel); each of
 * those opens the destination its caller names, whatever the interface calls the method.
 */
abstract class BaseNavigator {

    private val navController: NavController?
        get() = activity?.get()?.navController

    protected fun navigate(resId: Int, args: Bundle? = null, extras: FragmentNavigator.Extras? = null) {
        navController?.navigate(resId, args, null, extras)
    }

    protected fun navigateTo(resId: Int, args: Bundle?, extras: FragmentNavigator.Extras?) {
        navController?.navigate(resId, args, null, extras)
    }

    /** The tutorial of the SLG family. */
    fun openDetails() = navigate(3)

    /** The tutorial configured on the server. */
    fun openList() = navigate(4)

    /** Sign-in, the home of a user who is not signed in. */
    fun navigateHome() = navigate(5)

    /** The canteen list. */
    fun openSettings() = navigate(16)

    /** A new facility report. */
    fun openCart() = navigate(21)

    /** The reservation products. */
    fun navigateUp() = navigate(25)

    /** A new forum post. */
    fun clearBackStack() = navigate(33)

    /** A guest invitation. */
    fun navigateBack() = navigate(42)

    /** The elevator list. */
    fun openHelp() = navigate(48)

    companion object {
        private var activity: WeakReference<BaseActivity>? = null

        /**
         * Called by [BaseActivity] on creation; the controller is read only when navigating.
         */
        fun attach(baseActivity: BaseActivity) {
            activity = WeakReference(baseActivity)
        }
    }
}
