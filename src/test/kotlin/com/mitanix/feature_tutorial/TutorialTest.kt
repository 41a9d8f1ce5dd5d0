/*
 * Drives AppActivity under Robolectric against a stub API server that runs once for the whole
 * class, and takes each tutorial to its end. Each test checks that navigation lands on destination
 * 5 and that the stored app state records the tutorial as FINISHED. Every test builds its own
 * activity and Screen, and it settles the main looper after each tap. The state is read back
 * through the AppStateRepository resolved from Koin. Koin is stopped after every test.
 */
package com.mitanix.feature_tutorial

import com.mitanix.swp.testServer
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.feature_tutorial.data.repository.TutorialConfigRepository
import com.mitanix.swp.ui.activity.AppActivity
import android.os.Looper
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.Screen
import stubs.server.ApiServer
import java.time.Duration

/** The tutorials of a fresh install: walked through and finished, they lead to sign-in for good. */
@RunWith(RobolectricTestRunner::class)
class TutorialTest {

    /**
     * A getter rather than a stored value: it resolves the repository from the current Koin
     * context on each use, and that context is replaced when the next test's App starts Koin
     * again.
     */
    private val states get() = GlobalContext.get().get<AppStateRepository>()

    @Test
    fun `the static tutorial is walked through to sign-in`() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val screen = Screen(activity).also { it.settle(1500) }
        // With no state saved beforehand, the app opens on destination 3.
        assertEquals(3, activity.navController.currentDestination!!.id)
        // Three taps on skip_btn, each followed by a settle, take the static tutorial from
        // destination 3 to destination 5.
        repeat(3) { screen.tap("skip_btn"); screen.settle() }
        screen.settle(1500)
        assertEquals(5, activity.navController.currentDestination!!.id)
        assertEquals(TutorialState.FINISHED, states.requireState().tutorialState)
    }

    /** The other app family's start destination (4); this build (SLG) starts on 3, so the test opens it. */
    @Test
    fun `the server-configured tutorial shows the enabled features and finishes to sign-in`() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val screen = Screen(activity).also { it.settle(1500) }
        activity.navController.navigate(4)
        screen.settle(2000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)) // the features' animation
        screen.settle()
        assertEquals(4, activity.navController.currentDestination!!.id)
        // listData must already hold the server's configuration, or the !! fails. Exactly four of
        // its entries are enabled.
        assertEquals(4, GlobalContext.get().get<TutorialConfigRepository>().listData.value!!.count { it.enabled })
        screen.tap("Get started")
        screen.settle(1500)
        // Tapping "Get started" ends on the same destination 5 that the static tutorial reaches.
        assertEquals(5, activity.navController.currentDestination!!.id)
        assertEquals(TutorialState.FINISHED, states.requireState().tutorialState)
    }

    /** The next test's App starts Koin again in this same sandbox. */
    @After
    fun tearDown() = stopKoin()

    companion object {
        // Set only in startServer, so it can't be read before the class's @BeforeClass has run.
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
