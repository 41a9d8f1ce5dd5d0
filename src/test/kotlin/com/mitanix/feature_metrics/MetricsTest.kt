package com.mitanix.feature_metrics

import com.mitanix.swp.testServer
import com.mitanix.swp.signIn
import com.mitanix.swp.widgetList
import android.os.Looper
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_public_transport.data.repository.PublicTransportDashboardRepository
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.feature_dashboard.ui.viewholder.PublicTransportViewHolder
import com.mitanix.swp.ui.activity.AppActivity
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
import java.time.Duration

/** The home mainboard's building metrics (and a metric's detail), next public-transport departures and company parking spots. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp-xhdpi") // a tall phone: the whole mainboard on one screen
class MetricsTest {

    private lateinit var activity: AppActivity

    private fun signedIn(): Screen {
        // Anna Novak (seed user 1, of the building's own company) signed in on this phone earlier.
        signIn(server)
        // The phone keeps the signed-in user from that time (the parking widget asks for the user's company), and the
        // building's settings (whose modules the parking widget follows).
        val users = GlobalContext.get().get<SignedInUserRepository>().also { it.autoFetch() }
        val settings = GlobalContext.get().get<SettingsRepository>().also { it.autoFetch() }
        val end = System.currentTimeMillis() + 5000
        while ((users.currentUserName == null || settings.entityLiveData.value == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        return Screen(activity).also { it.settle(3000) }
    }


    @Test
    fun `the metrics widget shows the metrics and a tapped one opens its detail`() {
        val screen = signedIn()
        val texts = screen.texts()
        assertTrue(texts.toString(), texts.contains("Indoor temperature [subtitle]") && texts.contains("22.5 °C [value]"))
        assertTrue(texts.toString(), texts.contains("780 ppm [value]") && texts.contains("CO2 in the meeting rooms [description]"))

        screen.tap("Indoor temperature")
        screen.settle(3000)
        assertEquals(45, activity.navController.currentDestination!!.id)
        val detail = screen.texts()
        assertTrue(detail.toString(), detail.contains("Measured every 15 minutes on every office floor. [vLabel]"))
        assertTrue(detail.toString(), detail.any { it.startsWith("The building keeps the offices between 21 and 24 °C") })
        assertTrue(detail.toString(), detail.contains("Open the Indoor temperature chart on the website [btnWeb]"))
    }

    @Test
    fun `the transport widget shows the next departures in order`() {
        // The departures the server computes before and after the app asks (a departure may leave in between).
        val before = synchronized(server.store) { server.store.nextDepartures(5) }
        val texts = signedIn().texts()
        val after = synchronized(server.store) { server.store.nextDepartures(5) }
        val shown = texts.filter { it.endsWith(" [detail]") }.map { it.removeSuffix(" [detail]") }
        assertTrue(texts.toString(), shown in listOf(before, after).map { list -> list.map { it["destination_station"] } })
        val minutes = texts.filter { it.endsWith(" [time]") }.map { Regex("\\d+").find(it)?.value?.toInt() ?: 0 }
        assertEquals(texts.toString(), minutes.sorted(), minutes)
    }

    @Test
    fun `the transport widget's row lets go of the departures when the list recycles it`() {
        signedIn()
        val list = widgetList(activity)
        val row = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<PublicTransportViewHolder>().single()
        val departures = GlobalContext.get().get<PublicTransportDashboardRepository>().listData
        assertTrue(departures.hasObservers())
        (list.adapter as WidgetAdapter).onViewRecycled(row)
        assertFalse(departures.hasObservers())
    }

    @Test
    fun `the parking widget shows the company's free spots`() {
        val texts = signedIn().texts()
        // Example Tower Management's pool of free spots over its two levels: 4 + 4.
        assertTrue(texts.toString(), texts.contains("Parking spots [header]") && texts.contains("8 [value]"))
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
