/*
 * Checks the amenities map's category filter through AppActivity, then reads PlacesRepository from
 * Koin for what the map would receive, since no map is drawn here. The first test shows that
 * picking a category changes only a draft count until the filter is applied. The second shows that
 * places fetched after an observer subscribed still arrive on filteredPlaces.
 */
package com.mitanix.feature_about

import android.os.Looper
import com.mitanix.evmedex.data.repository.PlacesRepository
import com.mitanix.swp.signIn
import com.mitanix.swp.testServer
import com.mitanix.swp.ui.activity.AppActivity
import navigation.AboutNavigator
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
import java.time.Duration

/** The amenities map (nav 40, no map renders on the host) and its category filter (nav 41), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class AmenitiesTest {

    @Test
    fun `the about hub's places open the amenities map, whose filter lists the places' categories and narrows the places to the chosen one`() {
        signIn(server)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val screen = Screen(activity)
        screen.settle(1500)
        GlobalContext.get().get<AboutNavigator>().openAboutSwp()
        screen.settle(3000)
        screen.tap("aboutLocationsCard")
        screen.settle(3000)
        assertEquals(40, activity.navController.currentDestination!!.id)
        screen.tap("actionFilter")
        screen.settle(3000)
        assertEquals(41, activity.navController.currentDestination!!.id)
        val filter = screen.texts().joinToString("\n")
        // Before any choice, the filter counts all 3 places.
        for (text in listOf("Food", "Services", "Shops", "3 places")) assertTrue("$text in\n$filter", filter.contains(text))
        screen.tap("Food")
        screen.settle(1000)
        // Choosing Food narrows the count from 3 to 2 before anything is applied.
        assertTrue(screen.texts().joinToString("\n"), screen.texts().any { it.startsWith("2 places") })
        val places = GlobalContext.get().get<PlacesRepository>()
        // The choice is a draft until it is applied.
        assertEquals(emptySet<Long>(), places.selectedCategoryIds.value)
        screen.tap("btnApplyFilter")
        screen.settle(3000)
        assertEquals(40, activity.navController.currentDestination!!.id)
        // The map observes the filtered places once the map is ready, which this host's map never is.
        places.filteredPlaces.observeForever {}
        // !! fails the test if no filtered list was set yet.
        val shown = places.filteredPlaces.value!!.map { it.name }.toSet()
        assertEquals(setOf("Corner Bakery", "Green Grocer"), shown)
    }

    @Test
    fun `the places that load after the map began to observe them reach the map`() {
        signIn(server)
        val places = GlobalContext.get().get<PlacesRepository>()
        // The observer is added before autoFetch starts, which is the order this test is about.
        places.filteredPlaces.observeForever {}
        places.autoFetch()
        // Polls for up to 5 seconds. Each round idles the main looper for 20 ms so posted updates
        // run, then sleeps 20 ms so work off the main thread can go on.
        val end = System.currentTimeMillis() + 5000
        while (places.filteredPlaces.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // The safe call means a timeout fails as null against 3 instead of throwing.
        assertEquals(3, places.filteredPlaces.value?.size)
    }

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
