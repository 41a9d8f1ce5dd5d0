/*
 * Drives the signed-in app through its bottom bar in a Robolectric sandbox, against one stub API
 * server that serves the whole class, and checks which widget texts each mainboard shows. Each
 * test builds the activity through signedIn, which either signs the seed user in through the
 * server or saves a given AppState into the AppStateRepository from Koin, then lets the screen
 * settle before texts are read. A test that changes the server's store puts the seeded value back
 * in a finally block, because the server outlives each test. stopKoin after every test clears the
 * context that the next test's app starts again.
 */
package com.mitanix.feature_dashboard

import com.mitanix.swp.testServer
import com.mitanix.swp.signIn
import com.mitanix.swp.signedInState
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.ui.activity.AppActivity
import android.os.Looper
import android.view.View
import eu.dralania.swp.aota1185.R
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.host.Screen
import stubs.server.ApiServer

/** The bottom bar's mainboards: each dashboard type shows the widgets the server lists for it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp-xhdpi") // a tall phone: a whole mainboard on one screen
class MainboardTest {

    /**
     * Kept as a field so tests can reach views and the nav controller after signedIn returns; each
     * call to signedIn replaces it.
     */
    private lateinit var activity: AppActivity

    /**
     * A given state is saved before the activity is built, so the app reads it on start; with no
     * state the let yields null and the elvis falls through to signIn.
     */
    private fun signedIn(state: AppState? = null): Screen {
        // Anna Novak (seed user 1) signed in on this phone earlier, unless the phone is in another [state].
        state?.let { GlobalContext.get().get<AppStateRepository>().save(it) } ?: signIn(server)
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // Settling gives the mainboard's fetches from the stub server time to arrive before any
        // test reads texts.
        return Screen(activity).also { it.settle(3000) }
    }

    /**
     * Taps a bottom-bar item by its id name and returns the texts once the new mainboard has had
     * time to load; shown texts carry the view's id in brackets, as in "Rooftop terrace [title]",
     * so tests match by prefix.
     */
    private fun Screen.open(item: String): List<String> {
        tap(item)
        settle(3000)
        return texts()
    }

    @Test
    fun `each item of the bottom bar shows the mainboard of its type`() {
        val screen = signedIn()
        val home = screen.texts()
        // The bracketed "[title]" pins the block's title view rather than any other text that
        // starts the same way.
        assertTrue(home.toString(), home.any { it.startsWith("Welcome to Example Tower [title]") })
        assertTrue(home.toString(), home.none { it.startsWith("Rooftop terrace") })

        val amenities = screen.open("navAmenities")
        assertTrue(amenities.toString(), amenities.any { it.startsWith("Rooftop terrace [title]") })
        assertTrue(amenities.toString(), amenities.none { it.startsWith("Welcome to Example Tower") })

        // The about mainboard: the building's about card over the about content block.
        val about = screen.open("navAbout")
        assertTrue(about.toString(), about.any { it.startsWith("Example Tower [title]") })
        assertTrue(about.toString(), about.any { it.startsWith("The building's history [title]") })
        assertTrue(about.toString(), about.none { it.startsWith("Rooftop terrace") })

        // The profile mainboard adds the profile, invitations and reservations widgets to the server's list.
        val me = screen.open("navMyProfile")
        assertTrue(me.toString(), me.any { it.startsWith("Anna Novak [firstName]") })
        assertTrue(me.toString(), me.any { it.startsWith("My reservations") })
        assertTrue(me.toString(), me.none { it.startsWith("The building's history") })
    }

    @Test
    fun `an amenities mainboard the server lists no widgets for shows its empty state`() {
        // The store's dashboards map is cast to mutable so the amenities list can be swapped for
        // an empty one; put returns the seeded list, which the finally block puts back for later
        // tests.
        @Suppress("UNCHECKED_CAST") val dashboards = server.store.dashboards as MutableMap<String, Any?>
        val seeded = dashboards.put("amenities", emptyList<Any?>())
        try {
            val amenities = signedIn().open("navAmenities")
            assertTrue(amenities.toString(), amenities.none { it.startsWith("Rooftop terrace") })
            // With no widgets, the empty state's create button must be on screen; if the view is
            // missing, findViewById gives null and the == true check fails.
            assertTrue(activity.findViewById<View>(R.id.button_amenities_create)?.isShown == true)
        } finally {
            dashboards["amenities"] = seeded
        }
    }

    @Test
    fun `the home mainboard tops the widgets with sign-in for a user who is not signed in, which opens sign-in`() {
        // The app starts on sign-in, which the person puts off.
        val guest = signedIn(AppState(AuthState.ANONYMOUS, TutorialState.FINISHED)).run { tap("Not now"); settle(3000); texts() }
        // The sign-in button's text must sit directly before the first home content block: indexOf
        // plus one equals the block's index only when nothing comes between. If the button were
        // missing, indexOf gives -1, the left side becomes 0, and the check holds only if the
        // block is the very first text.
        assertEquals(guest.toString(), guest.indexOf("Sign in [button]") + 1, guest.indexOfFirst { it.startsWith("Welcome to Example Tower") })
        // Each Screen made here wraps the same activity kept in the field.
        Screen(activity).tap("button")
        Screen(activity).settle(1500)
        assertEquals(5, activity.navController.currentDestination!!.id)
    }

    @Test
    fun `the home mainboard tops the widgets with a notice for a user the reception has to verify`() {
        // Tomas Kral (seed user 4) waits for the reception to verify him.
        val waiting = signedIn(signedInState(server, 4).copy(authState = AuthState.MANUAL_VERIFICATION_WAITING)).texts()
        // Same adjacency check as for the guest: the pending-user string from resources must come
        // directly before the first home block.
        assertEquals(waiting.toString(), waiting.indexOf(activity.getString(R.string.widget_pending_user)) + 1,
            waiting.indexOfFirst { it.startsWith("Welcome to Example Tower") })
    }

    @Test
    fun `the access card on the home mainboard fetches the user once, not again at each update`() {
        // Signed in earlier, with the user saved as sign-in leaves it (whose permissions show the access card).
        val users = GlobalContext.get().get<SignedInUserRepository>()
        // Idling the main looper runs the work that signing in queued on the main thread before
        // the user is read back.
        val state = signIn(server).also { shadowOf(Looper.getMainLooper()).idle() }
        // The fetched user is saved back, so the repository holds it before the app starts.
        users.save(users.fetchEntity()!!)
        val screen = signedIn(state)
        assertTrue(screen.texts().toString(), screen.texts().contains("Access card [title]"))
        var updates = 0
        // If the LiveData already holds a value, observeForever delivers it at once, so one update
        // is counted before any new fetch; the bound of two allows that and one more, and a
        // refetch at each widget update would go past it.
        users.entityLiveData.observeForever { updates++ }
        screen.settle(2000)
        assertTrue("$updates", updates <= 2)
    }

    /**
     * The app starts Koin when the activity is built; without stopKoin here, the next test's start
     * would find a context already running.
     */
    @After
    fun tearDown() = stopKoin()

    companion object {
        // One server for every test in the class, started before the first test and stopped after
        // the last.
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
