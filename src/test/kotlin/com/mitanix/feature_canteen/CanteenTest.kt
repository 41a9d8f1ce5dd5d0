package com.mitanix.feature_canteen

import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.ui.activity.AppActivity
import android.content.Intent
import android.net.Uri
import deeplink.BundleArgumentUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import stubs.server.Store
import java.io.File

/** Canteens and restaurants: the list opens from the tips menu and shows the building's canteens. */
@RunWith(RobolectricTestRunner::class)
class CanteenTest {

    @Test
    fun `the canteen list shows the canteens with their type, place and how to order`() {
        val (activity, screen) = signedIn()

        screen.tap("fabMenu")
        screen.settle(1500)
        screen.tap("Restaurants")
        screen.settle(3000)
        assertEquals(16, activity.navController.currentDestination!!.id)
        val texts = screen.texts().joinToString("\n")
        for (shown in listOf("Canteen", "Atrium Canteen", "Ground floor, atrium", "Order by phone", "Order online")) {
            assertTrue("$shown in\n$texts", texts.contains(shown))
        }
    }

    @Test
    fun `a tapped canteen shows its opening hours and today's lunch menus`() {
        val (activity, screen) = signedIn()
        screen.tap("fabMenu")
        screen.settle(1500)
        screen.tap("Restaurants")
        screen.settle(3000)
        screen.tap("Atrium Canteen")
        screen.settle(3000)
        assertEquals(17, activity.navController.currentDestination!!.id)
        val texts = screen.texts().joinToString("\n")
        // The atrium serves potato soup on Mondays, Wednesdays, Fridays and Sundays, tomato soup on the other days.
        val today = java.time.ZonedDateTime.now(java.time.ZoneId.of("Europe/Prague")).dayOfWeek
        val soup = if (today.value % 2 == 1) "Potato soup" else "Tomato soup"
        val otherSoup = if (soup == "Potato soup") "Tomato soup" else "Potato soup"
        for (shown in listOf("Atrium Canteen", "Ground floor, atrium", soup)) {
            assertTrue("$shown in\n$texts", texts.contains(shown))
        }
        assertTrue("$otherSoup not in\n$texts", !texts.contains(otherSoup))
        // Its opening hours unfold under the open-or-closed label, a row a day.
        screen.tap("txtIsOpen")
        screen.settle(500)
        val hours = screen.texts().joinToString("\n")
        assertTrue(hours, hours.contains("Monday") && hours.contains("11:00 AM - 2:30 PM"))
    }

    @Test
    fun `the canteenDetail deep link opens the canteen`() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(BundleArgumentUtils.getDeepLinkUri("canteenDetail")))
            .putExtra("canteenItemId", 2L)
        val (activity, screen) = signedIn(link)
        screen.settle(3000)
        assertEquals(17, activity.navController.currentDestination!!.id)
        val texts = screen.texts().joinToString("\n")
        for (shown in listOf("Sky Bistro [tv_name]", "12th floor", "Sky burger", "Caesar salad")) {
            assertTrue("$shown in\n$texts", texts.contains(shown))
        }
    }

    /** Anna Novak (seed user 1) signed in on this phone earlier; the app starts on her dashboard. */
    private fun signedIn(intent: Intent? = null): Pair<AppActivity, Screen> {
        val session = synchronized(server.store) { server.store.issueSession(1, "aota1185") }
        val token = Token(session.accessToken, session.refreshToken, Store.apiDateTime(session.accessExpires))
        GlobalContext.get().get<AppStateRepository>().save(AppState(
            tutorialState = TutorialState.FINISHED, authState = AuthState.SIGNED_IN, signedInUserId = 1, apiToken = token
        ))
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        val screen = Screen(activity)
        screen.settle(1500)
        return activity to screen
    }

    /** The next test's App starts Koin again in this same sandbox. */
    @After
    fun tearDown() = stopKoin()

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiServer(File("stubs/server/seed.json")).start()
            System.setProperty("swp.api.host", server.baseUrl.trimEnd('/'))
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
