/*
 * Walks the guest-invitation flows through the UI of an AppActivity built by Robolectric. It
 * checks the server's store and the mail files written under target/mail. screen(start) signs in,
 * builds the activity and waits for the signed-in user's profile to load. Tests then move by
 * destination id or by taps: 42 is the invitation form, 43 add guest, 44 the finished screen and
 * 51 my invitations. addTyped and sendNextDay bundle repeated steps. A test that changes the
 * store's VIP setting restores it in finally, since server and store are shared by the class.
 */
package com.mitanix.feature_invite

import com.mitanix.swp.signIn
import com.mitanix.swp.testServer
import android.content.Intent
import android.provider.CalendarContract
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.swp.ui.activity.AppActivity
import eu.dralania.swp.aota1185.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.host.Screen
import stubs.server.ApiServer
import java.io.File

/**
 * Guest invitations: an invitation made with guests from the contacts or typed in, its finished screen with the
 * calendar, my invitations with resend and delete, and the rules the server checks them by.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class InviteTest {

    /**
     * Rebuilt by every screen call. at and the intent checks read this activity.
     */
    private lateinit var activity: AppActivity
    private lateinit var screen: Screen
    /**
     * A getter, read afresh on every use so it follows navigation. It throws if the controller has
     * no current destination.
     */
    private val at get() = activity.navController.currentDestination!!.id
    /**
     * Also a getter, so every read goes to the server's current store.
     */
    private val store get() = server.store

    /** Anna Novak (seed user 1) signed in on this phone earlier; the app opens her dashboard. */
    private fun screen(start: Boolean) {
        signIn(server)
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // 2500 ms lets the dashboard load. The wait that follows settles 500 ms per try while the
        // profile is missing, at most 20 tries or 10 s, and moves on even if it never loads.
        screen = Screen(activity).also { it.settle(2500) }
        // Whether she may invite is read from her loaded profile when the invite screen opens.
        repeat(20) { if (GlobalContext.get().get<SignedInUserRepository>().entityLiveData.value == null) screen.settle(500) }
    }

    /**
     * Matches a substring of the whole entry, bracketed view id included, so "Lucie Mala" matches
     * "Guests: Lucie Mala, Ivan Horak".
     */
    private fun shows(text: String) = screen.texts().any { it.contains(text) }

    /** Adds a guest typed in on the add-guest screen (its Add returns to the invitation). */
    private fun addTyped(email: String) {
        // Opens the add-guest screen anew on each call, so the helper can be called several times
        // in a row.
        screen.tap("addGuestButton")
        screen.settle(2000)
        screen.type("inputLayout", email)
        screen.settle(1000)
        screen.tap("btnAddGuests")
        screen.settle(2000)
    }

    /** The next day's visit (the form starts within the quarter hour after the next 15 minutes), sent. */
    private fun sendNextDay() {
        // Only the date arrow is tapped, so the visit moves by one day and keeps the form's start
        // and end times.
        screen.tap("imgDateFromRightArrow")
        screen.scroll(null)
        screen.tap("inviteButton")
        screen.settle(3000)
    }

    @Test
    fun `an invitation to a guest from the contacts goes to her company's reception`() {
        screen(start = true)
        // Two contacts, so the search below can show that it filters: typing "Marie" must hide Jan
        // Hus.
        screen.contact("marie.curie@visitor.example", "Marie Curie")
        screen.contact("jan.hus@visitor.example", "Jan Hus")
        activity.navController.navigate(42) // as the round button's "Invite guest" does
        screen.settle(3000)
        screen.tap("addGuestButton")
        screen.settle(3000)
        // 43 is the add-guest screen.
        assertEquals(43, at)
        screen.type("inputLayout", "Marie")
        screen.settle(1500)
        assertFalse(shows("Jan Hus"))
        screen.tap("Marie Curie")
        screen.settle(1000)
        // Back, not btnAddGuests, returns to the form, and the picked contact is kept.
        screen.back()
        screen.settle(2000)
        assertTrue(shows("marie.curie@visitor.example"))
        sendNextDay()
        assertEquals(44, at)
        // The last stored invitation is the one just sent. Its guests hold only the picked
        // contact, not Jan Hus.
        val sent = store.invitations.last()
        assertEquals(listOf("marie.curie@visitor.example"), (sent["guests"] as List<Map<String, Any?>>).map { it["email"] })
        assertEquals("7c1d2e3f-0000-4a00-8000-000000000001", sent["reception_id"]) // her company's default reception
        // The server writes each guest's mail to a text file named after the address.
        assertTrue(File("target/mail/marie.curie@visitor.example.txt").readText().contains("Anna Novak invites you"))
    }

    @Test
    fun `the finished screen adds the visit to the calendar and Done shows my invitations`() {
        screen(start = true)
        screen.contact("jan.hus@visitor.example", "Jan Hus")
        activity.navController.navigate(42)
        screen.settle(3000)
        addTyped("tomas.novy@visitor.example")
        assertTrue(shows("tomas.novy@visitor.example"))
        sendNextDay()
        assertEquals(44, at)
        screen.tap("addToCalendarButton")
        screen.settle(500)
        // Robolectric records the started intent instead of opening a calendar app, and
        // nextStartedActivity returns it.
        val calendar = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, calendar.action)
        val sent = store.invitations.last()
        // The API's times are whole seconds.
        assertEquals((sent["from"] as java.time.Instant).epochSecond, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 1000)
        assertEquals((sent["to"] as java.time.Instant).epochSecond, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) / 1000)
        screen.tap("doneButton")
        screen.settle(3000)
        // Done leads to 51, where the new guest's address is listed.
        assertEquals(51, at)
        assertTrue(shows("tomas.novy@visitor.example"))
    }

    @Test
    fun `my invitations resend one and delete another`() {
        screen(start = true)
        activity.navController.navigate(51)
        screen.settle(3000)
        assertTrue(shows("Guests: Karel Dvorak") && shows("Guests: Lucie Mala, Ivan Horak"))
        screen.tap("Guests: Karel Dvorak")
        screen.settle(1000)
        screen.tap(activity.getString(R.string.invitation_action_resend))
        screen.settle(2000)
        // resent is a counter on the stored invitation, and one resend makes it 1.
        assertEquals(1L, store.invitations.first { it["id"] == 1L }["resent"])
        assertTrue(File("target/mail/karel.dvorak@visitor.example.txt").exists())

        activity.navController.navigate(51)
        screen.settle(3000)
        screen.tap("Guests: Lucie Mala, Ivan Horak")
        screen.settle(1000)
        screen.tap(activity.getString(R.string.invitation_action_delete))
        screen.settle(1000)
        // Delete asks first, and OK confirms it.
        screen.tap(activity.getString(R.string.global_action_ok))
        screen.settle(3000)
        assertFalse(store.invitations.any { it["id"] == 2L })
        assertFalse(shows("Lucie Mala"))
    }

    @Test
    fun `guests are checked, a typed e-mail must be one and not the user's own, and a company of VIPs makes every guest one`() {
        (store.allAsVips as MutableMap<String, Any?>)["5b0f6c1e-1f4e-4a43-9d55-0c7d1f1a0001"] = true
        try {
            screen(start = true)
            screen.contact("jan.hus@visitor.example", "Jan Hus")
            activity.navController.navigate(42)
            screen.settle(3000)
            // With that setting, the form opens with the VIP-only notice, which must be dismissed
            // before guests are added.
            assertTrue(shows(activity.getString(R.string.invitationMessageVipOnly)))
            screen.tap(activity.getString(R.string.globalActionOk))
            screen.settle(1000)
            // The signed-in user's own address and an address with no domain must both be refused
            // and left unlisted.
            addTyped("anna.novak@exampletower.example")
            assertFalse(shows("anna.novak@exampletower.example"))
            addTyped("karel@")
            assertFalse(shows("karel@"))
            addTyped("eva.vesela@visitor.example")
            assertTrue(shows("eva.vesela@visitor.example"))
            sendNextDay()
            assertEquals(44, at)
            // single() also shows that only the valid guest was sent. That guest carries
            // is_trusted_path set to true.
            assertEquals(true, (store.invitations.last()["guests"] as List<Map<String, Any?>>).single()["is_trusted_path"])
        } finally {
            (store.allAsVips as MutableMap<String, Any?>)["5b0f6c1e-1f4e-4a43-9d55-0c7d1f1a0001"] = false
        }
    }

    @Test
    fun `a refused e-mail leaves the next add-guest screen listing the contacts and adding the next typed guest`() {
        screen(start = true)
        screen.contact("marie.curie@visitor.example", "Marie Curie")
        screen.contact("jan.hus@visitor.example", "Jan Hus")
        activity.navController.navigate(42)
        screen.settle(3000)
        screen.tap("addGuestButton")
        screen.settle(2000)
        // A contact is picked and added first, then a typed address is refused.
        screen.tap("Jan Hus")
        screen.tap("btnAddGuests")
        screen.settle(2000)
        addTyped("anna.novak@exampletower.example")
        screen.tap("addGuestButton")
        screen.settle(2000)
        assertTrue(shows("Marie Curie")) // the refused e-mail's search is over
        screen.type("inputLayout", "tomas.novy@visitor.example")
        screen.settle(1000)
        screen.tap("btnAddGuests")
        screen.settle(2000)
        // Adding returns to the form (42) with both guests and the prompt for another.
        assertEquals(42, at)
        assertTrue(shows("jan.hus@visitor.example") && shows("tomas.novy@visitor.example") && shows("Add another guest"))
    }

    @Test
    fun `the mainboard's invitations header opens my invitations, where a checked-in guest's invitation is changed and saved`() {
        screen(start = true)
        GlobalContext.get().get<app.invitation.InvitationSender>().openInvitations() // the widget header's tap, on the mainboard
        screen.settle(3000)
        assertEquals(51, at)
        screen.tap("Guests: Petra Nova")
        screen.settle(1000)
        screen.tap(activity.getString(R.string.invitation_action_edit))
        screen.settle(3000)
        assertEquals(42, at)
        // Choosing another reception and sending must change invitation 3 itself. single fails if
        // the id matches no invitation or more than one.
        screen.tap("Tower B reception")
        screen.settle(500)
        screen.tap("inviteButton")
        screen.settle(3000)
        assertEquals(44, at)
        val changed = store.invitations.single { (it["id"] as Number).toLong() == 3L }
        assertEquals("7c1d2e3f-0000-4a00-8000-000000000002", changed["reception_id"])
    }

    @Test
    fun `the Me mainboard's invitations widget sheet asks before deleting its invitation`() {
        screen(start = true)
        // Opens the Me tab, whose mainboard holds the invitations widget.
        screen.tap("Me")
        screen.settle(3000)
        screen.tap("Guests: ")
        screen.settle(1000)
        screen.tap(activity.getString(R.string.invitation_action_delete))
        screen.settle(1000)
        assertTrue(shows("Delete this invitation?"))
        // Counting before tapping No shows that declining deletes nothing.
        val count = store.invitations.size
        screen.tap(activity.getString(R.string.global_action_no))
        screen.settle(1000)
        assertEquals(count, store.invitations.size)
    }

    /** The next test's App starts Koin again in this same sandbox. */
    @After
    fun tearDown() = stopKoin()

    companion object {
        // Started once for the class, so tests share its store and the mail files it writes.
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
