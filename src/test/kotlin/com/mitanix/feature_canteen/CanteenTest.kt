package com.mitanix.feature_canteen

import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.ui.activity.AppActivity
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
        // Anna Novak (seed user 1) signed in on this phone earlier.
        val session = synchronized(server.store) { server.store.issueSession(1, "aota1185") }
        val token = Token(session.accessToken, session.refreshToken, Store.apiDateTime(session.accessExpires))
        GlobalContext.get().get<AppStateRepository>().save(AppState(
            tutorialState = TutorialState.FINISHED, authState = AuthState.SIGNED_IN, signedInUserId = 1, apiToken = token
        ))
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val screen = Screen(activity)
        screen.settle(1500)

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
