package com.mitanix.feature_reservation

import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.ui.activity.AppActivity
import com.mitanix.swp.ui.nav.NavEvents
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

/** Reservations: the bookable products open from the menu. */
@RunWith(RobolectricTestRunner::class)
class ReservationTest {

    @Test
    fun `the product list shows the bookable products with their place and availability`() {
        // Anna Novak (seed user 1) signed in on this phone earlier.
        val session = synchronized(server.store) { server.store.issueSession(1, "aota1185") }
        val token = Token(session.accessToken, session.refreshToken, Store.apiDateTime(session.accessExpires))
        GlobalContext.get().get<AppStateRepository>().save(AppState(
            tutorialState = TutorialState.FINISHED, authState = AuthState.SIGNED_IN, signedInUserId = 1, apiToken = token
        ))
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val screen = Screen(activity)
        screen.settle(1500)

        // The menu's quick action "Reservations" (AppActivityViewModel: navigator.navigateUp(), destination 25).
        GlobalContext.get().get<NavEvents>().navigateUp()
        screen.settle(3000)
        assertEquals(25, activity.navController.currentDestination!!.id)
        val first = screen.texts().joinToString("\n")
        for (shown in listOf("Meeting room Orion", "Tower A, 1st floor", "8 seats, projector, whiteboard")) {
            assertTrue("$shown in\n$first", first.contains(shown))
        }
        // The list pages by three (ReservationProductListRepository); scrolling shows the later products.
        repeat(3) { screen.scroll("rvList"); screen.settle(1500) }
        val later = screen.texts().joinToString("\n")
        assertTrue(later, later.contains("Phone booth 5B") || later.contains("Parking spot P-12"))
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
