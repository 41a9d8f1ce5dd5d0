package com.mitanix.swp

import android.widget.ImageView
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.device.App
import com.mitanix.swp.ui.activity.AppActivity
import com.mitanix.swp.ui.fragment.MenuFragment
import eu.dralania.swp.aota1185.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.host.Screen
import stubs.server.ApiServer

/**
 * The round button's quick actions and tips, developer mode (turned on by the about-app taps) and the side menu,
 * whose entries follow sign-in and the building's settings.
 */
@RunWith(RobolectricTestRunner::class)
class MenuTest {

    private val states get() = GlobalContext.get().get<AppStateRepository>()
    private lateinit var activity: AppActivity
    private lateinit var screen: Screen
    private val at get() = activity.navController.currentDestination!!.id

    /** Starts the app; signed in, Anna Novak (seed user 1) signed in on this phone earlier and it opens her dashboard. */
    private fun start(signedIn: Boolean = true) {
        states.save(if (signedIn) signedInState(server) else AppState(tutorialState = TutorialState.FINISHED))
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        screen = Screen(activity).also { it.settle(2500) }
    }

    private fun shows(resId: Int) = screen.texts().any { it.startsWith(activity.getString(resId)) }

    /** The side menu's entries, as its view model lists them (the list scrolls below the header). */
    private fun menuEntries(): List<Int> {
        activity.navController.navigate(R.id.navMenu)
        screen.settle(1500)
        assertEquals(R.id.navMenu, at)
        val menu = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as MenuFragment
        return menu.viewModel.menuItems.value!!.flatMap { it.menuItems }.map { it.textResId }
    }

    @Test
    fun `the round button offers the quick actions sign-in and the settings allow, and Reservations opens the products`() {
        // The app is opened a second time: the quick actions follow the settings, which the first start may fetch late.
        start()
        start()
        screen.tap("fabMenu")
        screen.settle(1500)
        for (action in listOf(R.string.forum_label_post, R.string.dashboard_action_inviteGuest, R.string.reservation_profile_button_gotoreservation, R.string.dashboard_action_reportIssue)) {
            assertTrue(activity.getString(action), shows(action))
        }
        assertFalse(shows(R.string.menu_title_developer_mode))
        screen.tap(activity.getString(R.string.reservation_profile_button_gotoreservation))
        screen.settle(2500)
        assertEquals(25, at)
    }

    @Test
    fun `ten taps on the version of about the app turn developer mode on, and its screen switches the BLE access the app reads`() {
        start()
        screen.tap("navAbout")
        screen.settle(3000)
        // The about-app card is the last widget of the about mainboard.
        repeat(2) { screen.scroll(null) }
        screen.tap("aboutAppCard")
        screen.settle(1500)
        assertEquals(36, at)
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("Version 4.0.1.3733-exampletower-play-release") })
        // The property owner's logo, from the building's asset root.
        assertNotNull(activity.findViewById<ImageView>(R.id.img_developer_logo).drawable)
        repeat(9) { screen.tap("txt_version") }
        assertFalse(states.requireState().developerModeOn)
        screen.tap("txt_version")
        screen.settle(500)
        assertTrue(states.requireState().developerModeOn)
        assertTrue(shows(R.string.developerModeEnabled))
        screen.back()
        screen.settle(1000)

        screen.tap("fabMenu")
        screen.settle(1500)
        // The developer tip is the last of the tips, swiped in from the right.
        val tips = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewMenuTips)
        tips.scrollToPosition(tips.adapter!!.itemCount - 1)
        screen.settle(500)
        screen.tap(activity.getString(R.string.menu_title_developer_mode))
        screen.settle(1500)
        assertEquals(47, at)
        val app = activity.application as App
        assertFalse(app.isBleMobileAccessEnabled())
        screen.tap(activity.getString(R.string.developer_mode_ble_mobile_access))
        screen.settle(500)
        assertTrue(app.isBleMobileAccessEnabled())
    }

    @Test
    fun `the side menu hides what needs sign-in from a guest and what the settings turn off`() {
        start(signedIn = false)
        val guest = menuEntries()
        assertTrue(guest.containsAll(listOf(R.string.menu_title_neighbours, R.string.menu_title_canteens, R.string.menu_title_about)))
        assertFalse(guest.contains(R.string.menu_title_reservations) || guest.contains(R.string.menu_action_logout))

        @Suppress("UNCHECKED_CAST")
        val modules = server.store.settings["modules"] as MutableMap<String, Any?>
        val events = modules["events"]
        modules["events"] = mutableMapOf<String, Any?>("enabled" to false)
        try {
            start()
            val member = menuEntries()
            assertTrue(member.containsAll(listOf(R.string.menu_title_forum, R.string.menu_title_reservations, R.string.menu_action_logout)))
            assertFalse(member.contains(R.string.menu_title_events))
        } finally {
            modules["events"] = events
        }
    }

    /** The next test's App starts Koin again in this same sandbox. */
    @After
    fun tearDown() = stopKoin()

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
