/*
 * Checks the event screens and the event list repositories against the stub server's seeded
 * events. Some tests go through the UI, reaching the events screen through the Koin-provided
 * Navigator, a deep-link intent or a tap on the home mainboard, and then compare nav destination
 * ids and shown texts. Others read lists straight from the EventListRepository that Koin holds
 * under each EventListType's name. The one test that changes events in the server's store writes
 * the old source back in a finally block, because one server serves the whole class.
 */
package com.mitanix.feature_event

import com.mitanix.swp.testServer
import com.mitanix.swp.signIn
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.CalendarContract
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.data.EventListRepository
import event.EventListAdapter
import navigation.Navigator
import org.koin.core.qualifier.named
import com.mitanix.swp.ui.activity.AppActivity
import deeplink.BundleArgumentUtils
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

/** Events: the tabs hold the events their rules pick, an event opens from its card or its deep link, and goes to the calendar. */
@RunWith(RobolectricTestRunner::class)
class EventsTest {

    /** Anna Novak (seed user 1, Example Tower Management in Tower A) signed in on this phone earlier. */
    private fun signedIn(intent: Intent? = null): Pair<AppActivity, Screen> {
        signIn(server)
        // The optional intent is the one the activity starts with, so deep-link tests pass their
        // link here; tests settle again after this helper's short 1500 ms.
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        return activity to Screen(activity).also { it.settle(1500) }
    }

    @Test
    fun `the tabs hold the events of their rules`() {
        val (activity, screen) = signedIn()
        // Navigator from Koin opens the events screen directly instead of tapping through the UI.
        GlobalContext.get().get<Navigator>().openEventScreen()
        screen.settle(3000)
        assertEquals(18, activity.navController.currentDestination!!.id)

        // This build's family shows all events and my company's (EventListsViewModel).
        val all = screen.texts()
        assertTrue(all.toString(), all.containsAll(listOf("All events", "My company", "Morning yoga on the roof [titleId]")))
        assertFalse(all.contains("Today"))
        assertFalse("an event over long ago", all.any { it.startsWith("Fire drill") })
        // The other lists by the same rules: today and this week hold today's events, not the market
        // ten days on; my building holds Tower A's.
        fun list(type: EventListType) = GlobalContext.get().get<EventListRepository>(named(type.name))
            .fetchEntities()!!.map { it.name }
        // Each list is fetched from the repository bound under its type's name rather than through
        // the screen, so lists with no tab shown here can still be checked.
        assertTrue(list(EventListType.TODAY).containsAll(listOf("Morning yoga on the roof", "Acme open office evening")))
        assertFalse(list(EventListType.TODAY).contains("Tenants' breakfast in Tower B"))
        assertTrue(list(EventListType.THIS_WEEK).contains("Acme open office evening"))
        assertFalse(list(EventListType.THIS_WEEK).contains("Christmas market on the square"))
        // An exact list comparison, so both which events are in the list and their order are
        // checked.
        assertEquals(listOf("Morning yoga on the roof", "Acme open office evening", "Christmas market on the square"),
            list(EventListType.MY_BUILDING))
        // My company: Anna's company's events only.
        assertEquals(listOf("Morning yoga on the roof", "Christmas market on the square"), list(EventListType.MY_COMPANY))
    }

    @Test
    fun `an event that comes back with a new date is the same row with new contents`() {
        signedIn()
        val event = GlobalContext.get().get<EventListRepository>(named(EventListType.EVENT_ALL.name)).fetchEntities()!!.first()
        val moved = event.copy(dateHumanized = "Tomorrow, 9:00")
        // Identity must not depend on the humanized date, while contents must, so the list treats
        // the moved event as the same item with changed contents rather than a removal and an
        // insertion.
        assertTrue(EventListAdapter.EventDiffCallback.areItemsTheSame(event, moved))
        assertFalse(EventListAdapter.EventDiffCallback.areContentsTheSame(event, moved))
    }

    @Test
    fun `an event with no source or one the app does not know is listed with the others`() {
        signedIn()
        // Events are read under the store's lock, which the other tests also take when they reach
        // into the store.
        val yoga = synchronized(server.store) { server.store.event(501)!! }
        val breakfast = synchronized(server.store) { server.store.event(503)!! }
        // One event loses its source and the other gets a value the app does not list, covering
        // both the null case and the unknown case.
        yoga["source"] = null
        breakfast["source"] = "meetup"
        try {
            val names = GlobalContext.get().get<EventListRepository>(named(EventListType.EVENT_ALL.name)).fetchEntities()!!.map { it.name }
            assertTrue(names.toString(), names.containsAll(listOf("Morning yoga on the roof", "Tenants' breakfast in Tower B", "Acme open office evening")))
        } finally {
            // Both are set back to "internal" so later tests in the class see the seeded events.
            yoga["source"] = "internal"
            breakfast["source"] = "internal"
        }
    }

    @Test
    fun `the My company tab lists the events of my company`() {
        val (activity, screen) = signedIn()
        GlobalContext.get().get<Navigator>().openEventScreen()
        screen.settle(3000)
        screen.tap("My company")
        screen.settle(3000)
        // The pager's smooth scroll moves on drawn frames, which the host draws only when asked.
        activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        val texts = screen.texts()
        assertTrue(texts.toString(), texts.contains("Christmas market on the square [titleId]"))
        assertFalse(texts.toString(), texts.any { it.startsWith("Acme open office evening") })
    }

    @Test
    fun `an event opens from its card and goes to the calendar`() {
        val (activity, screen) = signedIn()
        GlobalContext.get().get<Navigator>().openEventScreen()
        screen.settle(3000)
        screen.tap("Morning yoga on the roof")
        screen.settle(3000)
        assertEquals(19, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts().toString(), screen.texts().contains("Morning yoga on the roof [titleText]"))
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("An hour of yoga on the roof terrace") })

        // The calendar button hands the event over through an insert intent, which the shadow
        // records instead of starting.
        screen.tap("imgCalendar")
        screen.settle(500)
        val calendar = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, calendar.action)
        assertEquals("Morning yoga on the roof", calendar.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals("Roof terrace, Tower A", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
        // End minus begin must be one hour, 60 × 60 × 1000 = 3,600,000 ms; a missing extra reads
        // as 0 through the default and fails the check.
        assertEquals(60 * 60 * 1000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) -
            calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
    }

    @Test
    fun `the eventDetail deep link opens the event`() {
        // The deep-link URI for the given name comes from BundleArgumentUtils; the event id
        // travels as a long extra, 504 being the seeded Christmas market.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(BundleArgumentUtils.getDeepLinkUri("eventDetail")))
            .putExtra("eventItemId", 504L)
        val (activity, screen) = signedIn(link)
        screen.settle(2000)
        // The deep link reaches destination 19, the same one a tap on the events screen's card
        // reaches.
        assertEquals(19, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts().toString(), screen.texts().contains("Christmas market on the square [titleText]"))
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp-xhdpi") // a tall phone: the home mainboard on one screen
    fun `the events widget's card opens the event`() {
        val (activity, screen) = signedIn()
        repeat(10) { if (screen.texts().none { it.startsWith("Morning yoga on the roof") }) { screen.scroll("recyclerView"); screen.settle(800) } }
        screen.tap("Morning yoga on the roof")
        screen.settle(3000)
        // A card in the home widget reaches destination 20, not the 19 that the events screen's
        // card reaches.
        assertEquals(20, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts().toString(), screen.texts().contains("Morning yoga on the roof [titleText]"))
    }

    /** The next test's App starts Koin again in this same sandbox. */
    @After
    fun tearDown() = stopKoin()

    companion object {
        // One server for every test in the class; the changed event sources are set back so that
        // sharing it holds.
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
