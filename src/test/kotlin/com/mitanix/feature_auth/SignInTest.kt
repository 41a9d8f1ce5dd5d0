package com.mitanix.feature_auth

import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.ui.activity.AppActivity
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
import stubs.host.Screen
import stubs.server.ApiServer
import java.io.File

/** Sign-in by e-mail: the code the server mails is refused when wrong, accepted when right, and the session is stored. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun `a seeded user signs in with the mailed code`() {
        val email = "anna.novak@exampletower.example"
        val mail = File(mailDir, "$email.txt").also { it.delete() }
        val states = GlobalContext.get().get<AppStateRepository>()
        states.save(AppState(tutorialState = TutorialState.FINISHED))
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val screen = Screen(activity)
        screen.settle(1500)
        assertEquals(5, activity.navController.currentDestination!!.id)

        screen.type("E-mail", email)
        screen.tap("Continue")
        screen.settle(3000)
        assertEquals(10, activity.navController.currentDestination!!.id)
        val code = Regex("\\d{4}").findAll(mail.readText()).last().value

        screen.type("codeInput", if (code == "0000") "1111" else "0000")
        screen.tap("submitButton")
        screen.settle(2000)
        assertEquals(10, activity.navController.currentDestination!!.id)

        screen.type("codeInput", code)
        screen.tap("submitButton")
        screen.settle(3000)
        assertEquals(11, activity.navController.currentDestination!!.id)
        val state = states.requireState()
        assertEquals(AuthState.VERIFIED, state.authState)
        assertEquals(1L, state.signedInUserId)
        assertEquals(1L, server.store.sessionOf(state.apiToken!!.accessToken).userId)
    }

    /** The next test's App starts Koin again in this same sandbox. */
    @After
    fun tearDown() = stopKoin()

    companion object {
        private val mailDir = File("target/mail")
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiServer(File("stubs/server/seed.json"), mailDir = mailDir).start()
            System.setProperty("swp.api.host", server.baseUrl.trimEnd('/'))
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
