package com.mitanix.feature_dashboard

import com.mitanix.swp.testServer
import com.mitanix.swp.signIn
import com.mitanix.swp.ui.activity.AppActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.host.Screen
import stubs.server.ApiServer

/** The signed-in home: the dashboard's greeting over the home mainboard of the widgets the server lists. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    private fun signedIn(): Screen {
        // Anna Novak (seed user 1) signed in on this phone earlier.
        signIn(server)
        return Screen(Robolectric.buildActivity(AppActivity::class.java).setup().get()).also { it.settle(3000) }
    }

    @Test
    fun `the home mainboard shows the greeting and the home content blocks`() {
        val texts = signedIn().texts()
        assertTrue(texts.toString(), texts.any { it.startsWith("Good ") && it.contains("Anna") })
        assertTrue(texts.toString(), texts.any { it.startsWith("Welcome to Example Tower") })
        // The amenities' block is not on the home mainboard.
        assertTrue(texts.toString(), texts.none { it.startsWith("Rooftop terrace") })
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
