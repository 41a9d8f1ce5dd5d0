/*
 * Walks through the sign-in and sign-up screens of AppActivity, reading app state from Koin's
 * AppStateRepository and the server's store directly. Each test saves an AppState before building
 * the activity, so the app starts either signed out or with a prepared signed-in state. It then
 * taps and types through the screens and checks raw destination ids after each settle. Codes are
 * read from a file named after the e-mail address in the mail directory, which signIn deletes
 * first. Some store reads and changes are made under synchronized on the store.
 */
package com.mitanix.feature_auth

import com.mitanix.swp.signedInState
import com.mitanix.swp.signIn
import com.mitanix.swp.testServer
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.ui.activity.AppActivity
import eu.dralania.swp.aota1185.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.host.Screen
import stubs.server.ApiException
import stubs.server.ApiServer
import java.io.File

/**
 * Sign-in by e-mail code, sign-up and the agreements, each run as a person would through AppActivity against the
 * stand-in server: the mailed code, the forbidden domain, the building clarification, the privacy policy and the
 * terms at sign-up and after an update, and the sign-out that a rejection or a revoked session causes.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * A getter, so each read asks the current Koin context and, after stopKoin and a fresh start,
     * finds the new repository.
     */
    private val states get() = GlobalContext.get().get<AppStateRepository>()
    private lateinit var activity: AppActivity
    private lateinit var screen: Screen
    /**
     * The id of the current navigation destination; !! throws if the controller has none yet.
     */
    private val at get() = activity.navController.currentDestination!!.id

    /**
     * The default state only marks the tutorial finished, and the tests then expect the app to
     * open at destination 5.
     */
    private fun start(state: AppState = AppState(tutorialState = TutorialState.FINISHED)) {
        states.save(state)
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        screen = Screen(activity).also { it.settle(1500) }
    }

    /** Types [email] on the sign-in screen and sends it. */
    private fun signIn(email: String) {
        // Deleting the old file means mailedCode sees only what this request produced; if no mail
        // is written, readText throws FileNotFoundException.
        File(mailDir, "$email.txt").delete()
        screen.type("E-mail", email)
        screen.tap("Continue")
        screen.settle(2500)
    }

    /**
     * Takes the last four-digit run in the file, so a file holding several codes yields the newest
     * one.
     */
    private fun mailedCode(email: String) = Regex("\\d{4}").findAll(File(mailDir, "$email.txt").readText()).last().value

    private fun enterCode(code: String) {
        screen.type("codeInput", code)
        screen.tap("submitButton")
        screen.settle(2500)
    }

    /**
     * The user record as a map; !! fails at once if no user has that e-mail.
     */
    private fun user(email: String) = synchronized(server.store) { server.store.userByEmail(email)!! }

    /** The state of a phone on which the user with [email] signed in earlier. */
    private fun signedIn(email: String) = signedInState(server, (user(email)["id"] as Number).toLong())

    private fun assertSignedOut(accessToken: String) {
        // Signed out means all of these: back at 5, the state not signed in, no cached user, and
        // the store refusing the old token with 401.
        assertEquals(5, at)
        assertFalse(states.requireState().authState.isSignedIn)
        assertNull(GlobalContext.get().get<SignedInUserRepository>().entityLiveData.value)
        // If sessionOf returns normally, the exception is null and the cast below throws. So the
        // test passes only when an ApiException with status 401 comes back.
        val revoked = runCatching { synchronized(server.store) { server.store.sessionOf(accessToken) } }.exceptionOrNull()
        assertEquals(401, (revoked as ApiException).status)
    }

    @Test
    fun `a seeded user signs in with the mailed code`() {
        val email = "anna.novak@exampletower.example"
        start()
        assertEquals(5, at)
        signIn(email)
        assertEquals(10, at)
        val code = mailedCode(email)

        // A code sure to differ from the mailed one: 0000, or 1111 when the mailed code is 0000;
        // the app must then stay at 10.
        enterCode(if (code == "0000") "1111" else "0000")
        assertEquals(10, at)

        enterCode(code)
        assertEquals(11, at)
        val state = states.requireState()
        assertEquals(AuthState.VERIFIED, state.authState)
        assertEquals(1L, state.signedInUserId)
        // The token the app saved must map to a session of user 1 in the store.
        assertEquals(1L, server.store.sessionOf(state.apiToken!!.accessToken).userId)
    }

    @Test
    fun `a malformed e-mail is refused before any request`() {
        start()
        // The malformed address is refused locally, so no mail file appears under that name.
        signIn("anna.novak@")
        assertEquals(5, at)
        assertTrue(screen.texts().any { it.startsWith(activity.getString(R.string.invalidEmail)) })
        assertFalse(File(mailDir, "anna.novak@.txt").exists())
    }

    @Test
    fun `a resent code replaces the first one`() {
        val email = "tomas.kral@northwind.example"
        start()
        signIn(email)
        val first = mailedCode(email)
        // The resend link is found by its localized text.
        screen.tap(activity.getString(R.string.RESEND_LINK))
        screen.settle(2500)
        val second = mailedCode(email)
        // Only when the two codes differ can the first one be shown to be refused; equal codes
        // skip that step.
        if (first != second) {
            enterCode(first)
            assertEquals(10, at)
        }
        enterCode(second)
        // A user whom the reception has still to verify gets in as well.
        assertEquals(11, at)
    }

    @Test
    fun `an e-mail of a forbidden domain is told and leads back to sign-in`() {
        start()
        signIn("someone@disposable.example")
        // A forbidden domain leads to 7 instead of the code screen at 10.
        assertEquals(7, at)
        screen.tap(activity.getString(R.string.auth_back))
        screen.settle()
        assertEquals(5, at)
    }

    @Test
    fun `a new user picks the building, accepts the privacy policy and signs in`() {
        val email = "new.tenant@acme.example"
        start()
        signIn(email)
        // A new address goes to 8 first; Save is tapped there without picking anything, and the
        // user later has floor_id 100.
        assertEquals(8, at)
        screen.tap("Save")
        screen.settle(2500)
        assertEquals(9, at)
        screen.tap("acceptButton")
        screen.settle(2500)
        assertEquals(10, at)
        enterCode(mailedCode(email))
        assertEquals(11, at)
        val user = user(email)
        assertTrue(server.store.hasAgreement(user, "privacy"))
        assertEquals(100L, (user["floor_id"] as Number).toLong())
        // Signed in, yet NOT_VERIFIED.
        assertEquals(AuthState.NOT_VERIFIED, states.requireState().authState)
    }

    @Test
    fun `rejecting the privacy policy at sign-up goes back to sign-in`() {
        val email = "undecided@acme.example"
        start()
        signIn(email)
        screen.tap("Save")
        screen.settle(2500)
        // Declining opens a confirmation, and its disagree button completes the rejection.
        screen.tap("declineButton")
        screen.settle()
        screen.tap(activity.getString(R.string.agreements_button_disaggree))
        screen.settle(2500)
        assertEquals(5, at)
        // After a rejection the store has no such user and no mail was written.
        assertNull(server.store.userByEmail(email))
        assertFalse(File(mailDir, "$email.txt").exists())
    }

    @Test
    fun `a user whom the reception must verify signs up`() {
        val email = "jana.dvorak@acme.example"
        start()
        signIn(email)
        enterCode(mailedCode(email))
        // After the code this user lands on 12; Continue with both fields empty keeps the app at
        // 12.
        assertEquals(12, at)
        screen.tap("Continue")
        screen.settle(1500)
        assertEquals(12, at)
        screen.type("emailLayout", "Jana")
        screen.type("passwordLayout", "Dvorakova")
        screen.tap("Continue")
        screen.settle(2500)
        assertEquals(13, at)
        // The verification stored for user 3 keeps the surname typed into the second field.
        assertEquals("Dvorakova", server.store.verifications[3L]!!["surname"])
        assertEquals("manual_verification_waiting", user(email)["status"])
        screen.tap("Continue")
        screen.settle(2500)
        // After verification is requested, Continue leads to the dashboard, here compared by its
        // resource id.
        assertEquals(R.id.navDashboard, at)
    }

    @Test
    fun `continuing without an account opens the dashboard`() {
        start()
        screen.tap("Not now")
        screen.settle(2500)
        // Skipping sign-in reaches the dashboard without signing in.
        assertEquals(R.id.navDashboard, at)
        assertFalse(states.requireState().authState.isSignedIn)
    }

    @Test
    fun `the terms are read from sign-in without deciding`() {
        start()
        screen.tap(activity.getString(R.string.sign_up_link))
        screen.settle(2500)
        assertEquals(6, at)
        assertTrue(screen.texts().any { it.contains("These terms govern") })
        // Opened from the sign-in link, the terms show with no accept button.
        assertFalse(activity.findViewById<android.view.View>(R.id.acceptButton)!!.isShown)
    }

    @Test
    fun `updated terms are asked on the dashboard and accepted`() {
        val email = "petr.svoboda@acme.example"
        start(signedIn(email))
        // Starting signed in as this user opens the terms at 6 before the dashboard.
        assertEquals(6, at)
        // The OK dialog is dismissed and accept is tapped with no settle between them.
        screen.tap(activity.getString(R.string.global_action_ok))
        screen.tap("acceptButton")
        screen.settle(2500)
        assertEquals(R.id.navDashboard, at)
        assertTrue(server.store.hasAgreement(user(email), "terms"))
    }

    @Test
    fun `rejecting updated terms signs the user out`() {
        val email = "anna.novak@exampletower.example"
        // Clears the terms agreement in the store before the signed-in state is built and the app
        // starts.
        synchronized(server.store) { server.store.setAgreement(user(email), "terms", false) }
        val state = signedIn(email)
        start(state)
        assertEquals(6, at)
        screen.tap(activity.getString(R.string.global_action_ok))
        screen.tap("declineButton")
        screen.settle()
        screen.tap(activity.getString(R.string.agreements_button_disaggree))
        screen.settle(2500)
        assertSignedOut(state.apiToken!!.accessToken)
        assertFalse(server.store.hasAgreement(user(email), "terms"))
        // Puts the agreement back so later tests in the class find this user as before; a failure
        // above skips it.
        synchronized(server.store) { server.store.setAgreement(user(email), "terms", true) }
    }

    @Test
    fun `an updated privacy policy is asked on the dashboard and accepted`() {
        val email = "tomas.kral@northwind.example"
        synchronized(server.store) { server.store.setAgreement(user(email), "privacy", false) }
        start(signedIn(email))
        // 9 is where the cleared privacy policy is asked again.
        assertEquals(9, at)
        screen.tap(activity.getString(R.string.global_action_ok))
        screen.tap("acceptButton")
        screen.settle(2500)
        assertEquals(R.id.navDashboard, at)
        assertTrue(server.store.hasAgreement(user(email), "privacy"))
    }

    @Test
    fun `a session the server revoked is signed out on the dashboard`() {
        val state = signedIn("anna.novak@exampletower.example")
        // The stored token's session is revoked before the activity starts, so the app has to find
        // out on its own and sign out.
        synchronized(server.store) { server.store.revoke(server.store.sessionOf(state.apiToken!!.accessToken)) }
        start(state)
        assertSignedOut(state.apiToken!!.accessToken)
    }

    /** The next test's App starts Koin again in this same sandbox. */
    @After
    fun tearDown() = stopKoin()

    companion object {
        // Resolved against the working directory of the test process.
        private val mailDir = File("target/mail")
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
