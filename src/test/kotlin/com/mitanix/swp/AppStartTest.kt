/*
 * Checks which screen the app starts on. Each case saves an AppState through the repository from
 * Koin, idles the main looper, builds AppActivity and reads the navigation's current destination.
 * The stub server's store issues and resolves sessions, so a token refreshed at launch can be
 * traced back to user 1. Another case writes a string set to the plain SharedPreferences, restarts
 * Koin through the application's onCreate, and reads the set from EncryptedSharedPreferences.
 */
package com.mitanix.swp

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import app.BaseApp
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.device.App
import com.mitanix.swp.ui.activity.AppActivity
import eu.dralania.swp.aota1185.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.host.Screen
import stubs.server.ApiServer
import stubs.server.Store

/** The app starts through App (from the manifest) and AppActivity to the first screen its stored state calls for. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Builds a fresh AppActivity on each call, so one test can compare starts from several stored
     * states. Returns the destination id reached after settling.
     */
    private fun startWith(state: AppState): Int {
        GlobalContext.get().get<AppStateRepository>().save(state)
        ShadowLooper.idleMainLooper() // the stored state is there when the app starts
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        Screen(activity).settle(1500)
        return activity.navController.currentDestination!!.id
    }

    @Test
    fun `the first screen follows the tutorial and sign-in state`() {
        assertEquals(App::class.java, RuntimeEnvironment.getApplication().javaClass)
        // Default AppState starts on 3; marking only the tutorial FINISHED moves the start to 5.
        assertEquals(3, startWith(AppState()))
        assertEquals(5, startWith(AppState(tutorialState = TutorialState.FINISHED)))
        // Anna Novak (seed user 1) signed in on this phone earlier.
        assertEquals(R.id.navDashboard, startWith(signedInState(server)))
    }

    @Test
    fun `a token that expires within two days is refreshed at launch`() {
        // The store issues a real session for user 1 under its lock, so the app holds tokens the
        // server knows.
        val session = synchronized(server.store) { server.store.issueSession(1, BaseApp.instance.clientId) }
        // Twenty hours from now falls within two days, so launch must refresh it; the time is
        // formatted by Store.apiDateTime.
        val soon = Store.apiDateTime(java.time.Instant.now().plus(java.time.Duration.ofHours(20)))
        startWith(AppState(tutorialState = TutorialState.FINISHED, authState = AuthState.SIGNED_IN, signedInUserId = 1,
            apiToken = Token(session.accessToken, session.refreshToken, soon)))
        val renewed = GlobalContext.get().get<AppStateRepository>().requireState().apiToken!!
        // A changed access token that the store still maps to user 1 shows that the refresh went
        // through the server.
        assertNotEquals(session.accessToken, renewed.accessToken)
        assertEquals(1L, synchronized(server.store) { server.store.sessionOf(renewed.accessToken) }.userId)
    }

    @Test
    fun `the preferences kept in the clear before the update move to the encrypted ones, string sets too`() {
        // The elevators' featured floors, as an earlier version kept them.
        GlobalContext.get().get<SharedPreferences>().edit().putStringSet("feature_floor_preferences_id", setOf("3", "7")).commit()
        // Koin is stopped and onCreate runs again, so start-up code meets the plain preference
        // written above.
        stopKoin()
        RuntimeEnvironment.getApplication().onCreate()
        // The value arrives as a set holding both values.
        assertEquals(setOf("3", "7"), GlobalContext.get().get<EncryptedSharedPreferences>().getStringSet("feature_floor_preferences_id", null))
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
