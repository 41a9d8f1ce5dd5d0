/*
 * Hosts the app's navigation graph and the shared bottom navigation, floating menu button and
 * bottom-sheet menu around it. onCreate inflates the data-bound layout, then wires the destination
 * listener, the progress observer, the bottom navigation, the settings observer and, last, the
 * access-token check that builds and installs the graph. The bottom sheet is driven only by the
 * menu button and slid between hidden and expanded, and its slide offset animates the button, icon
 * and overlay. In-app updates go through the Play Core update manager with request code 66, and
 * onResume also restarts the process when the stored orientation has changed.
 */
package com.mitanix.swp.ui.activity

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import app.BaseApp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.baseapp.domain.utils.revealCircular
import com.mitanix.baseapp.domain.utils.revealOnLayout
import com.mitanix.baseapp.ui.activity.BaseSwpActivity
import com.mitanix.baseapp.ui.view.view.SwpDiagonalMenuLayout
import com.mitanix.swp.databinding.AppActivityBinding
import com.mitanix.swp.ui.adapter.QuickActionsMenuAdapter
import com.mitanix.swp.ui.adapter.TipsMenuAdapter
import com.mitanix.swp.ui.nav.createSwpGraph
import com.mitanix.swp.ui.viewmodel.AppActivityViewModel
import eu.dralania.swp.aota1185.R
import app.ext.android.ContextColorUtils
import app.ext.android.ViewUtils
import com.google.android.play.core.install.InstallStateUpdatedListener as InstallStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.google.android.play.core.appupdate.AppUpdateManager as UpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory as UpdateManagerFactory
import viewmodel.BaseViewModel
import kotlin.math.roundToInt
import kotlin.system.exitProcess

/**
 * Activity that functions as a holder for each feature of the app.
 */
class AppActivity : BaseSwpActivity(), InstallStateListener {

    override val navHostId = R.id.navHostFragment
    private val viewModel: AppActivityViewModel by viewModels()
    /**
     * The base class receives the same instance as viewModel, so both refer to one activity-scoped
     * view model.
     */
    override val baseViewModel: BaseViewModel
        get() = viewModel
    /**
     * Set in onCreate by setContentView; every method below reads it, so none of them may run
     * before that call.
     */
    lateinit var binding: AppActivityBinding

    /**
     * Lazy, so the factory runs on first use, from onResume or observeSettings.
     */
    private val appUpdateManager: UpdateManager by lazy { UpdateManagerFactory.create(this) }
    /**
     * Lazy because it needs binding.bottomContainer, which exists only after setContentView in
     * onCreate.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<LinearLayout> by lazy { BottomSheetBehavior.from(binding.bottomContainer) }

    /**
     * Registered in observeSettings and removed in onDestroy; as soon as a flexible download
     * finishes it installs it, and other statuses are ignored.
     */
    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            InstallStatus.DOWNLOADED -> appUpdateManager.completeUpdate()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 66 is the request code both update flows in checkAppUpdate pass, so only their results
        // land here; a cancelled or failed flow shows nothing.
        if (requestCode == 66) {
            if (resultCode == Activity.RESULT_OK) {
                // Handle the user's approval.
                Snackbar.make(
                    binding.mainLayout,
                    R.string.dashboard_label_appUpdated,
                    Snackbar.LENGTH_SHORT
                ).apply { show() }
            }
        }
    }

    override fun onBackPressed() {
        // Back first closes an expanded menu sheet and leaves the screen only when the sheet is
        // not expanded.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
            onHideBottomSheetMenu()
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and inflation so the layout picks it up.
        setTheme(R.style.Theme_Swp)
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.app_activity)
        binding.lifecycleOwner = this
        binding.mainViewModel = viewModel

        // Every navigation records the new destination id in the view model and hides the menu
        // sheet, so the menu never stays open over a new screen.
        navController.addOnDestinationChangedListener { _, navDestination, _ ->
            viewModel.currentFragmentId.value = navDestination.id
            onHideBottomSheetMenu()
        }
        observeBlockingProgress()
        setupBottomNavigation()
        observeSettings()
        // Runs last, after all observers and the bottom navigation are wired, because it assigns
        // the graph.
        checkAccessToken()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerListener in observeSettings so the install listener does not outlive
        // the activity.
        appUpdateManager.unregisterListener(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents delivered to the running activity go straight to the view model; the launch
        // intent is handled in checkAccessToken only for signed-in users.
        viewModel.handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs before the update check because a restart ends the process and nothing after it
        // executes.
        restartIfNeeded()
        // Completes an update that is already downloaded when the activity returns to the
        // foreground.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate()
            }
        }
    }

    private fun checkAccessToken() {
        // The graph is built and assigned only inside this callback, after the view model's token
        // check calls it.
        viewModel.checkAccessToken {
            val graph = navController.createSwpGraph()
            val appState = viewModel.appStateRepository.requireState()
            when (appState.tutorialState) {
                // In the default tutorial state the start destination depends on useCustomMenu: 3
                // when true, 4 otherwise.
                TutorialState.DEFAULT -> {
                    // start destination ids of the app graph
                    graph.setStartDestination(if (viewModel.useCustomMenu) 3 else 4)

                    navController.graph = graph
                }
                // After the tutorial, a signed-out user starts at destination 5; a signed-in user
                // keeps the graph's own start and the launch intent is passed on.
                TutorialState.FINISHED -> {
                    if (!appState.authState.isSignedIn) {
                        graph.setStartDestination(5)

                        navController.graph = graph
                    } else {
                        navController.graph = graph
                        viewModel.handleIntent(intent)
                    }
                }
                else -> Unit
            }
        }
    }

    private fun onHideBottomSheetMenu() {
        // Hidden rather than collapsed, matching the hidden/expanded toggle of the menu button.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Observe settings
     */
    private fun observeSettings() {
        // Each settings emission carrying a minimal version runs the immediate-update check; null
        // settings or a null version skip it.
        viewModel.settingsLiveData.observe(this) { settingsEntity ->
            settingsEntity?.minimalAndroidVersion?.let { minimalAndroidVersion ->
                checkAppUpdate(minimalAndroidVersion)
            }
        }
        // Registration lets onStateUpdate finish flexible downloads.
        appUpdateManager.registerListener(this)

        // The flexible update check runs only in the "radlicka" flavor
        if ("aota1185" == "radlicka") {
            checkAppUpdate()
        }
    }

    private fun checkAppUpdate(minVersionCode: String? = null) {
        // With a minimum version the check may force an immediate update; without one it may offer
        // a flexible update.
        if (minVersionCode != null) {
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // A non-numeric value becomes null and then 0, so "abc" never forces an update
                    // while "4000" does, since 4000 > 3733.
                    val minVersion = try {
                        minVersionCode.toInt()
                    } catch (e: NumberFormatException) {
                        null
                    } ?: 0
                    // a minimal version above 3733 forces an immediate update
                    if (minVersion > 3733) {
                        // The immediate flow reports back through onActivityResult with request
                        // code 66.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 66)
                    }
                }
            }
        } else {
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->

                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // The value is the number of days the store has known the update; null becomes
                    // 0.
                    val availableVersionCode = appUpdateInfo.clientVersionStalenessDays()?.toInt() ?: 0
                    // 0 days starts nothing; 1 day or more starts the flexible flow.
                    if (availableVersionCode >= 1) {
                        // The flexible download runs in the background and onStateUpdate installs
                        // it on DOWNLOADED.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 66)
                    }
                }
            }
        }
    }

    private fun restartIfNeeded() {
        val beta = BaseApp.instance
        // A mismatch between the current and the stored orientation triggers a full process
        // restart.
        if (beta.getOrientation() != beta.oldOrientation) {
            val intent = Intent(this, AppActivity::class.java)
            // FLAG_CANCEL_CURRENT replaces any pending relaunch with request code 123456, so
            // repeated calls leave only one scheduled.
            val pendingIntent = PendingIntent.getActivity(this, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val mgr = getSystemService(ALARM_SERVICE) as AlarmManager
            // The alarm fires 100 ms later and starts a fresh AppActivity in a new process; RTC
            // does not wake a sleeping device.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent)
            exitProcess(0)
        }
    }

    private fun setupBottomMenu(bottomSheetBehaviour: BottomSheetBehavior<*>) {
        // Only expands from hidden; any other state, such as dragging or expanded, goes to hidden.
        binding.fabMenu.onClick {
            bottomSheetBehaviour.state =
                if (bottomSheetBehaviour.state == BottomSheetBehavior.STATE_HIDDEN)
                    BottomSheetBehavior.STATE_EXPANDED
                else
                    BottomSheetBehavior.STATE_HIDDEN
        }
        // Both sizes are read once and captured by the callback below.
        val maxBottomSheetHeightMenu =
            resources.getDimension(R.dimen.diagonal_frame_layout_max_height).toInt()
        val defaultMargin =
            resources.getDimension(R.dimen.dimen_16).toInt()

        bottomSheetBehaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Positive offsets are clamped to 0, so the factor (1 + sO) runs from 0 when
                // hidden to 1 from collapsed upward; at sO = -0.5 the diagonal is half its maximum
                // height, the icon turns 22.5°, the overlay alpha is 0.25 and the button margin is
                // 1.5 times defaultMargin.
                val sO = if (slideOffset < 0f) slideOffset else 0f
                val dialogMenuFrameLayout =
                    findViewById<View>(R.id.dialogMenuFrameLayout) as? SwpDiagonalMenuLayout
                dialogMenuFrameLayout?.diagonalHeight =
                    (maxBottomSheetHeightMenu * (1 + sO))
                binding.imgMenuPlusIcon.rotation = (45 * (1 + sO))
                binding.navOverlapImage.alpha = (1 + sO) / 2
                binding.fabMenu.also { menuMainButton ->
                    val layoutParams =
                        menuMainButton.layoutParams as CoordinatorLayout.LayoutParams
                    // The margin grows from defaultMargin when hidden to twice defaultMargin when
                    // open.
                    layoutParams.bottomMargin =
                        (defaultMargin + defaultMargin * (1 + sO)).toInt()
                    // Reassigning the params makes the new margin take effect.
                    menuMainButton.layoutParams = layoutParams
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Hiding the tips list here is what lets the next expansion replay its layout
                    // animation.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        (findViewById<View>(R.id.recyclerViewMenuTips) as? RecyclerView)?.apply {
                            ViewUtils.makeInvisible(this)
                        }
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        (findViewById<View>(R.id.recyclerViewMenuTips) as? RecyclerView)?.apply {
                            // Only the first expansion after a hide shows and animates the list.
                            if (this.visibility == View.INVISIBLE) {
                                ViewUtils.show(this)
                                startLayoutAnimation()
                            }
                        }
                    }
                }
            }
        })


        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN

        // init Menu items
        viewModel.tipsMenu.observe(this) {
            (findViewById<View>(R.id.recyclerViewMenuTips) as? RecyclerView)?.apply {
                // Each emission installs a new adapter instead of resubmitting to the existing
                // one.
                adapter = TipsMenuAdapter().apply {
                    submitList(it)
                }
            }
        }
        viewModel.quickActions.observe(this) {
            (findViewById<View>(R.id.recyclerViewMenuQuickActions) as? RecyclerView)?.apply {
                adapter = QuickActionsMenuAdapter().apply {
                    submitList(it)
                }
            }
        }
        // Runs on every app state change, so the profile item's title and click handling follow
        // the sign-in state.
        viewModel.appStateRepository.entityLiveData.observe(this) { appState ->
            binding.bottomNavigation.menu.findItem(R.id.navMyProfile)?.apply {
                title = getString(
                    if (appState.authState.isSignedIn)
                        R.string.dashboard_toolbar_button_me
                    else
                        R.string.dashboard_toolbar_button_login)
                this.setOnMenuItemClickListener {
                    // Returning false lets the item's normal navigation handling proceed;
                    // returning true consumes the click and asks the view model to open the home
                    // screen.
                    if (appState.authState.isSignedIn) {
                        return@setOnMenuItemClickListener false
                    } else {
                        viewModel.openHomeScreen()
                        return@setOnMenuItemClickListener true
                    }
                }
            }
        }
    }

    override fun setupBottomNavigation() {
        binding.bottomNavigation.run {
            // Ties item selection and highlighting to navController.
            setupWithNavController(navController)
            // height
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                // SLG-family builds get a taller bar (80) with 24 icons; others get 64 with 30
                // icons.
                height = resources.getDimension(
                    if (BuildingConfig.isSlgFamily())
                        R.dimen.dimen_80
                    else
                        R.dimen.dimen_64
                ).toInt()
            }
            itemIconSize = resources.getDimension(
                if (BuildingConfig.isSlgFamily())
                    R.dimen.dimen_24
                else
                    R.dimen.dimen_30
            ).toInt()

            // This return leaves setupBottomNavigation itself, so non-SLG builds get no menu
            // button styling, menu observer or bottom sheet setup.
            if (!BuildingConfig.isSlgFamily()) {
                return
            }
        }

        binding.fabMenu.also { menuMainButton ->
            menuMainButton.layoutParams = menuMainButton.layoutParams.apply {
                // Custom menu: 48 circle with a toolbar-coloured plus; otherwise 64 hexagon with a
                // white plus.
                width =
                    resources.getDimension(if (viewModel.useCustomMenu) R.dimen.dimen_48 else R.dimen.dimen_64).roundToInt()
                height =
                    resources.getDimension(if (viewModel.useCustomMenu) R.dimen.dimen_48 else R.dimen.dimen_64).roundToInt()
            }
            menuMainButton.backgroundResource =
                if (viewModel.useCustomMenu)
                    R.drawable.img_menu_circle
                else
                    R.drawable.img_menu_hexagon

            binding.imgMenuPlusIcon.setColorFilter(
                ContextColorUtils.getColorCompat(
                    this,
                    if (viewModel.useCustomMenu)
                        R.color.color_toolbar_background
                    else
                        android.R.color.white
                )
            )
        }

        onHideBottomSheetMenu()

        // Acts only when the wanted state differs from the button's current visibility, so
        // repeated values do not rerun animations.
        viewModel.menuVisible.observe(this) { showMenu ->
            if (showMenu && binding.fabMenu.visibility != View.VISIBLE) {
                // If a reveal throws, the views are shown directly so the final visibility still
                // matches.
                try {
                    binding.fabMenu.revealOnLayout()
                    binding.imgMenuPlusIcon.revealOnLayout()
                } catch (e: Exception) {
                    ViewUtils.show(binding.fabMenu)
                    ViewUtils.show(binding.imgMenuPlusIcon)
                }
                // The gradient appears only with the non-custom menu but is hidden on every hide.
                if (!viewModel.useCustomMenu) {
                    ViewUtils.show(binding.bgBottomGradient)
                }
            } else if (!showMenu && binding.fabMenu.visibility == View.VISIBLE) {
                // If a reveal throws, the views are hidden directly so the final visibility still
                // matches.
                try {
                    binding.fabMenu.revealCircular()
                    binding.imgMenuPlusIcon.revealCircular()
                } catch (e: Exception) {
                    ViewUtils.hide(binding.fabMenu)
                    ViewUtils.hide(binding.imgMenuPlusIcon)
                }

                ViewUtils.hide(binding.bgBottomGradient)
            }
        }

        // Posted so the sheet setup runs after the button has been laid out.
        binding.fabMenu.post {
            setupBottomMenu(bottomSheetBehavior)
        }
    }

    /**
     * Show blocking progress only if the view model allows and after 100 ms
     * to prevent blocking progress to be shown everytime the activity is displayed
     */
    private fun showBlockingProgress(): Job {
        return lifecycleScope.launch {
            // Each true emission starts a new delayed job.
            delay(100)
            // If false arrived during the delay, hideProgress has already run and nothing is
            // shown.
            if (viewModel.blockingProgress.value == true) {
                // Display progress bar only if 100 ms later,
                // still blocking progress is required
                lifecycleScope.launch(Dispatchers.Main) {
                    ViewUtils.show(binding.progressBar)
                    ViewUtils.show(binding.progressBackground)
                }
            }
        }
    }

    private fun hideProgress() {
        // Hiding is immediate; a pending delayed show then finds false and does nothing.
        ViewUtils.hide(binding.progressBar)
        ViewUtils.hide(binding.progressBackground)
    }

    private fun observeBlockingProgress() {
        viewModel.blockingProgress.observe(this@AppActivity) { isRequired ->
            when {
                // Null values leave the progress views as they are.
                isRequired == true -> {
                    showBlockingProgress()
                }
                isRequired == false -> {
                    hideProgress()
                }
                else -> {
                    // Nothing to do
                }
            }
        }
    }
}
