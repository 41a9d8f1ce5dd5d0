/*
 * Checks the dashboard widgets of the signed-in app against the stub server's seeded content,
 * mostly by scrolling the mainboard's recycler view until a text appears and then asserting on
 * what is shown. Texts are matched by prefix, and many carry the view's id in brackets, such as
 * "Guides [header]". One test skips the screen and binds a WidgetRecyclerViewHolder taken from the
 * live WidgetAdapter directly, to check how its empty state fills and clears across binds. The
 * server is started once for the class, and Koin is stopped after each test.
 */
package com.mitanix.feature_dashboard

import com.mitanix.swp.testServer
import com.mitanix.swp.signIn
import com.mitanix.swp.widgetList
import android.widget.FrameLayout
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.feature_dashboard.ui.viewholder.WidgetRecyclerViewHolder
import com.mitanix.swp.ui.activity.AppActivity
import eu.dralania.swp.aota1185.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.host.Screen
import stubs.server.ApiServer

/** The mainboards' guide, onboarding, restaurant and events widgets, and their headers. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    private fun signedIn(): Screen {
        // Anna Novak (seed user 1) signed in on this phone earlier.
        signIn(server)
        // Settling lets the dashboard's fetches arrive before any test reads the texts.
        return Screen(Robolectric.buildActivity(AppActivity::class.java).setup().get()).also { it.settle(3000) }
    }

    /** Scrolls the shown mainboard down [times] times. */
    private fun Screen.down(times: Int) = repeat(times) { scroll("recyclerView"); settle(800) }

    @Test
    fun `the home mainboard's onboarding widget pages the onboarding guides`() {
        val screen = signedIn()
        // Scrolls one step at a time, up to ten, and stops as soon as the guide's title is on
        // screen; the assertion after it fails if ten steps were not enough.
        repeat(10) { if (screen.texts().none { it.startsWith("Your first day in the tower") }) screen.down(1) }
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("Your first day in the tower") })
        // Only the guides marked for onboarding (GET guides?onboarding=true).
        screen.scroll("view_pager"); screen.settle(800)
        // Scrolling the view pager moves it on to the next onboarding guide, whose title is
        // checked here.
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("Bikes and showers") })
    }

    @Test
    fun `the events widget's header opens the events list`() {
        val screen = signedIn()
        // Up to twenty steps; each waits 800 ms inside down and a further second here before the
        // texts are read again.
        repeat(20) { if (screen.texts().none { it.startsWith("Morning yoga on the roof") }) { screen.down(1); screen.settle(1000) } }
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("Morning yoga on the roof") })
        // Tapping the header text opens the events list, whose tab title and one of its events are
        // checked next.
        screen.tap("Events")
        screen.settle(3000)
        val texts = screen.texts()
        assertTrue(texts.toString(), texts.any { it.startsWith("All events") })
        assertTrue(texts.toString(), texts.any { it.startsWith("Acme open office evening") })
    }

    @Test
    fun `a widget row bound again shows one empty state while empty and none once it has items`() {
        signIn(server)
        // Built here instead of through signedIn, so that the activity itself is at hand for
        // widgetList.
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        Screen(activity).settle(3000)
        val list = widgetList(activity)
        // currentList holds pairs: the first part is passed to bind as the widget, the second as
        // its items. The sequence creates a fresh holder for each position's view type and stops
        // at the first plain WidgetRecyclerViewHolder whose items are not empty, so the later bind
        // has items to show; first throws, failing the test, if there is none.
        val adapter = list.adapter as WidgetAdapter
        // A row of the plain widget holder, as the list recycles it from one bind to the next.
        val (row, widget) = adapter.currentList.indices.asSequence().map { adapter.onCreateViewHolder(list, adapter.getItemViewType(it)) to adapter.currentList[it] }
            .first { (row, widget) -> row is WidgetRecyclerViewHolder && widget.second.isNotEmpty() }
        // The empty-state container is looked up once, so every bind below is checked on the same
        // view.
        val emptyState = row.itemView.findViewById<FrameLayout>(R.id.empty_state)
        // Binding twice with no items checks that a second empty bind does not add a second empty
        // state: one child after two binds.
        repeat(2) { (row as WidgetRecyclerViewHolder).bind(widget.first, emptyList()) { _, _ -> } }
        assertEquals(1, emptyState.childCount)
        (row as WidgetRecyclerViewHolder).bind(widget.first, widget.second) { _, _ -> }
        // Bound with the widget's own items, the row clears its empty state down to zero children.
        assertEquals(0, emptyState.childCount)
    }

    @Test
    fun `the about mainboard shows the building's guides`() {
        val screen = signedIn()
        // Tapping the text About switches to the about mainboard, whose guides header and first
        // guide are checked next.
        screen.tap("About")
        screen.settle(3000)
        val texts = screen.texts()
        assertTrue(texts.toString(), texts.any { it.startsWith("Guides [header]") })
        assertTrue(texts.toString(), texts.any { it.startsWith("Your first day in the tower") })
        // The about mainboard, not the home one.
        repeat(5) { if (screen.texts().none { it.startsWith("The building's history") }) screen.down(1) }
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("The building's history") })
    }

    @Test
    fun `the amenities mainboard shows the restaurants, a tapped one its canteen`() {
        val screen = signedIn()
        screen.tap("Amenities")
        screen.settle(3000)
        // Scrolls up to five steps until the restaurants header shows.
        repeat(5) { if (screen.texts().none { it.startsWith("Restaurants [header_title]") }) screen.down(1) }
        val texts = screen.texts()
        assertTrue(texts.toString(), texts.any { it.startsWith("Restaurants [header_title]") })
        // The server lists them in random order; the first shows.
        val names = server.store.canteens.map { it["name"] as String }
        // Takes the first seeded canteen name shown as a title; first throws, failing the test, if
        // none of them shows.
        val shown = names.first { name -> texts.any { it.startsWith("$name [tv_title]") } }
        // A tapped one opens its canteen's detail (it opened the event detail with the canteen's id).
        screen.tap(shown)
        screen.settle(3000)
        // The detail counts as open when a text equal to the name, or the name followed by a
        // bracketed id, is shown and no [tv_title] text is left, so the amenities list is no
        // longer on screen.
        assertTrue(screen.texts().toString(), screen.texts().any { it == shown || it.startsWith("$shown [") } && screen.texts().none { it.endsWith("[tv_title]") })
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
