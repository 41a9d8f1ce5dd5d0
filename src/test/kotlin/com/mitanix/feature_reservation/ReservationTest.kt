package com.mitanix.feature_reservation

import com.mitanix.swp.testServer
import com.mitanix.swp.signIn
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.swp.device.ActionService
import com.mitanix.swp.device.PushMessageService
import com.mitanix.swp.ui.activity.AppActivity
import com.mitanix.swp.ui.nav.NavEvents
import eu.dralania.swp.aota1185.R
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import reservation.ui.ReservationFramesAdapter
import stubs.host.Screen
import stubs.server.ApiServer
import sync.SyncCallbacks
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.util.TimeZone

/**
 * Reservations: the bookable products open from the menu, a product's day of time frames, the add-on fields and the
 * additional information, the confirmation, my reservations with their change and cancellation, and the reminder's
 * actions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi") // a tall phone: a day's frames and the products on one screen
class ReservationTest {

    private lateinit var activity: AppActivity
    private lateinit var screen: Screen

    /** Anna Novak (seed user 1) signed in on this phone earlier; the app opens on the dashboard. */
    private fun start(intent: Intent? = null) {
        signIn(server)
        activity = (if (intent == null) Robolectric.buildActivity(AppActivity::class.java) else Robolectric.buildActivity(AppActivity::class.java, intent))
            .setup().get()
        screen = Screen(activity)
        screen.settle(1500)
    }

    private fun destination() = activity.navController.currentDestination!!.id

    private fun day(plusDays: Long): LocalDate = LocalDate.now(server.store.reservationZone).plusDays(plusDays)

    private fun at(day: LocalDate, time: String): Instant = day.atTime(LocalTime.parse(time)).atZone(server.store.reservationZone).toInstant()

    /** A booking in the server's store (as another user's or the signed-in user's earlier booking). */
    private fun book(productId: Long, userId: Long, from: Instant, to: Instant): MutableMap<String, Any?> = synchronized(server.store) {
        linkedMapOf<String, Any?>("id" to server.store.nextForumId(server.store.reservations), "product_id" to productId,
            "user_id" to userId, "from" to from, "to" to to, "additional_info_text" to null, "fields" to emptyList<Any>())
            .also { server.store.reservations.add(it) }
    }

    /** Petr Svoboda (user 2) holds every unit of [productId] all of today, so its next free frame is tomorrow's first. */
    private fun takeToday(productId: Long) {
        val product = server.store.reservationProduct(productId)!!
        val today = (product["opening_hours"] as Map<*, *>)[day(0).dayOfWeek.name] as? List<*> ?: return
        repeat((product["count"] as Number).toInt()) { book(productId, 2, at(day(0), today[0] as String), at(day(0), today[1] as String)) }
    }

    private fun bookings(productId: Long) = synchronized(server.store) { server.store.reservations.filter { it["product_id"] == productId || (it["product_id"] as? Number)?.toLong() == productId } }

    /** From the products (the menu's quick action "Reservations") to the product's detail, on its next free day. */
    private fun openProduct(productId: Long) {
        GlobalContext.get().get<NavEvents>().navigateUp()
        screen.settle(2500)
        GlobalContext.get().get<SyncCallbacks>().openProductReservationItem(productId, "products", 0, null)
        screen.settle(3000)
        assertEquals(26, destination())
        screen.tap(activity.getString(R.string.reservation_find_next_day))
        screen.settle(3000)
    }

    private fun frames(): RecyclerView = activity.findViewById(R.id.recyclerView)

    private fun frameItems() = (frames().adapter as ReservationFramesAdapter).currentList

    private fun tapFrame(index: Int) {
        frames().findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        screen.settle(1500)
    }

    private fun selected() = frameItems().withIndex().filter { it.value.minutes != null }.map { it.index }

    @Test
    fun `the product list shows the bookable products with their place and availability`() {
        start()
        // The menu's quick action "Reservations" (AppActivityViewModel: navigator.navigateUp(), destination 25).
        GlobalContext.get().get<NavEvents>().navigateUp()
        screen.settle(3000)
        assertEquals(25, destination())
        val first = screen.texts().joinToString("\n")
        for (shown in listOf("Meeting room Orion", "Tower A, 1st floor", "8 seats, projector, whiteboard")) {
            assertTrue("$shown in\n$first", first.contains(shown))
        }
        // The list pages by three (ReservationProductListRepository); scrolling shows the later products.
        repeat(3) { screen.scroll("rvList"); screen.settle(1500) }
        val later = screen.texts().joinToString("\n")
        assertTrue(later, later.contains("Phone booth 5B") || later.contains("Parking spot P-12"))
    }

    @Test
    fun `a product's next free day shows its frames, and two frames in a row are booked`() {
        takeToday(3)
        start()
        // The products' list opens a tapped product (action 1300).
        GlobalContext.get().get<NavEvents>().navigateUp()
        screen.settle(2500)
        screen.tap("Parking spot P-12")
        screen.settle(3000)
        assertEquals(26, destination())
        screen.tap(activity.getString(R.string.reservation_find_next_day))
        screen.settle(3000)
        // The first free frame of the day is chosen; a tap on another replaces it, a tap on a second one extends the
        // choice to the frames between.
        val first = selected().single()
        tapFrame(first + 1)
        assertEquals(listOf(first + 1), selected())
        tapFrame(first)
        assertEquals(listOf(first, first + 1), selected())
        val before = bookings(3).size
        screen.tap("Reserve")
        screen.settle(3000)
        assertEquals(27, destination())
        val booked = bookings(3).last()
        assertEquals(before + 1, bookings(3).size)
        assertEquals(at(day(1), "06:00"), booked["from"])
        assertEquals(at(day(1), "14:00"), booked["to"])
    }

    @Test
    fun `a range of frames across a taken one is cut to the tapped frame`() {
        takeToday(4)
        book(4, 2, at(day(1), "09:00"), at(day(1), "09:30"))
        start()
        openProduct(4)
        // Tomorrow from 08:00 in half hours: 08:00 is chosen, 09:00 (index 2) is taken.
        assertEquals(listOf(0), selected())
        tapFrame(1)
        assertEquals(listOf(1), selected())
        tapFrame(3)
        assertEquals(listOf(3), selected())
        tapFrame(4)
        assertEquals(listOf(3, 4), selected())
        // A taken frame can't be chosen.
        tapFrame(2)
        assertEquals(listOf(3, 4), selected())
        assertEquals(60L, frameItems()[4].minutes)
    }

    @Test
    fun `the add-on fields are checked before the booking is sent`() {
        takeToday(1)
        start()
        openProduct(1)
        screen.tap("Reserve")
        screen.settle(2500)
        assertEquals(29, destination())
        // Attendees: a required number from 1 to 8.
        screen.type("Attendees", "12")
        val before = bookings(1).size
        screen.tap(activity.getString(R.string.additional_info_submit))
        screen.settle(2000)
        assertEquals(29, destination())
        assertEquals("Enter a number from 1 to 8", activity.findViewById<EditText>(11).error?.toString())
        assertEquals(before, bookings(1).size)
        screen.type("Attendees", "4")
        screen.tap(activity.getString(R.string.additional_info_submit))
        screen.settle(3000)
        assertEquals(27, destination())
        assertEquals("4", ((bookings(1).last()["fields"] as List<*>).first() as Map<*, *>)["value"].toString())
    }

    @Test
    fun `a product that asks a question is booked only with an answer`() {
        takeToday(4)
        start()
        openProduct(4)
        screen.tap("Reserve")
        screen.settle(2500)
        assertEquals(29, destination())
        assertTrue(screen.texts().joinToString("\n").contains("Who is the call with?"))
        screen.tap(activity.getString(R.string.additional_info_submit))
        screen.settle(1500)
        assertEquals(29, destination())
        assertTrue(screen.texts().joinToString("\n"), activity.findViewById<android.view.ViewGroup>(R.id.additionalInfoInput)
            .let { (it as com.google.android.material.textfield.TextInputLayout).editText!!.error == activity.getString(R.string.error_additional_info_required) })
        screen.type(activity.getString(R.string.additional_info_hint), "A client from Brno")
        screen.settle(500)
        screen.tap(activity.getString(R.string.additional_info_submit))
        screen.settle(3000)
        assertEquals(27, destination())
        assertEquals("A client from Brno", bookings(4).last()["additional_info_text"])
    }

    @Test
    fun `the confirmation adds the booking to the calendar and goes back home`() {
        takeToday(3)
        start()
        openProduct(3)
        screen.tap("Reserve")
        screen.settle(3000)
        assertEquals(27, destination())
        screen.tap(activity.getString(R.string.reservation_add_to_calendar))
        screen.settle(1000)
        val calendar = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, calendar.action)
        assertEquals("Parking spot P-12", calendar.getStringExtra(android.provider.CalendarContract.Events.TITLE))
        assertEquals(at(day(1), "06:00").toEpochMilli(), calendar.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        screen.tap(activity.getString(R.string.reservation_back_home))
        screen.settle(2000)
        assertEquals(R.id.navDashboard, destination())
    }

    @Test
    fun `my reservations list the coming bookings and open one`() {
        book(3, 1, at(day(1), "06:00"), at(day(1), "10:00"))
        start()
        // This family's Me mainboard lists them (its widget); the list screen (destination 50) shows the same.
        activity.navController.navigate(50)
        screen.settle(3000)
        val texts = screen.texts().joinToString("\n")
        assertTrue(texts, texts.contains("Parking spot P-12") && texts.contains("Underground car park") && texts.contains("Meeting room Orion"))
        screen.tap("Parking spot P-12")
        screen.settle(3000)
        assertEquals(28, destination())
        assertTrue(screen.texts().joinToString("\n").contains(activity.getString(R.string.reservation_edit_heading)))
    }

    /** From the Me mainboard's reservations to the edit screen of the first one, [productName]'s booking. */
    private fun openMine(productName: String) {
        screen.tap("Me")
        screen.settle(3000)
        screen.tap(productName)
        screen.settle(3000)
        assertEquals(28, destination())
    }

    @Test
    fun `a changed reservation keeps its booking and takes the new frames`() {
        val mine = book(3, 1, at(day(1), "06:00"), at(day(1), "10:00"))
        start()
        openMine("Parking spot P-12")
        screen.tap(activity.getString(R.string.reservation_change))
        screen.settle(3000)
        assertEquals(26, destination())
        // Edit mode: the booking's own frame is chosen and the button changes it.
        val own = selected().single()
        assertTrue(screen.texts().contains("Change"))
        tapFrame(own + 1)
        val before = bookings(3).size
        screen.tap("Change")
        screen.settle(3000)
        assertEquals(27, destination())
        assertEquals(true, activity.navController.currentBackStackEntry!!.arguments!!.getBoolean("reservationEdit"))
        assertEquals(before, bookings(3).size)
        assertEquals(at(day(1), "14:00"), mine["to"])
        assertEquals(at(day(1), "06:00"), mine["from"])
    }

    @Test
    fun `a reservation is cancelled from its screen once confirmed`() {
        val mine = book(3, 1, at(day(1), "06:00"), at(day(1), "10:00"))
        start()
        openMine("Parking spot P-12")
        screen.tap(activity.getString(R.string.reservation_cancel))
        screen.settle(1000)
        screen.tap(activity.getString(R.string.global_action_ok))
        screen.settle(3000)
        assertEquals(R.id.navDashboard, destination())
        assertNull(bookings(3).firstOrNull { it === mine })
    }

    @Test
    fun `the reminder's actions keep the reservation or cancel it`() {
        val mine = book(3, 1, at(day(1), "18:00"), at(day(1), "22:00"))
        val id = (mine["id"] as Number).toLong()
        start()
        val context = RuntimeEnvironment.getApplication()
        val push = Robolectric.buildService(PushMessageService::class.java).create().get()
        push.onMessageReceived(RemoteMessage.Builder("swp@fcm.example").setData(mapOf(
            "title" to "Your parking spot", "body" to "Your reservation starts in an hour.", "click_action" to "Reservation/$id"
        )).build())
        screen.settle(1000)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(id.toInt())
        assertNotNull(notification)
        val (keep, cancel) = notification.actions.map { shadowOf(it.actionIntent).savedIntent }
        // Keep: the service (the one the manifest declares) only takes the notification away.
        assertEquals(ActionService::class.java.name, keep.component!!.className)
        Robolectric.buildIntentService(ActionService::class.java, keep).handleIntent()
        assertNull(shadowOf(manager).getNotification(id.toInt()))
        assertTrue(bookings(3).any { it === mine })
        // Cancel: the service opens the dashboard's deep link, which cancels the booking on the server.
        Robolectric.buildIntentService(ActionService::class.java, cancel).handleIntent()
        val dashboard = shadowOf(context).nextStartedActivity
        assertNotNull(dashboard)
        start(dashboard)
        screen.settle(3000)
        assertTrue(bookings(3).none { it === mine })
    }

    private val seeded = synchronized(server.store) { server.store.reservations.toList() }

    /** The next test's App starts Koin again in this same sandbox; the bookings are the seed's again. */
    @After
    fun tearDown() {
        synchronized(server.store) { server.store.reservations.retainAll { booking -> seeded.any { it === booking } } }
        stopKoin()
    }

    companion object {
        private lateinit var server: ApiServer

        private val machineZone = TimeZone.getDefault()
        private val machineJodaZone = DateTimeZone.getDefault()

        /** The phone is in the building's time zone: its date picker's today is the building's (as the server's). */
        @BeforeClass @JvmStatic
        fun startServer() {
            server = testServer()
            TimeZone.setDefault(TimeZone.getTimeZone(server.store.reservationZone))
            // The app's Joda clock keeps the zone it first read (an earlier test class's, in this shared sandbox).
            DateTimeZone.setDefault(DateTimeZone.forID(server.store.reservationZone.id))
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stop()
            TimeZone.setDefault(machineZone)
            DateTimeZone.setDefault(machineJodaZone)
        }
    }
}
