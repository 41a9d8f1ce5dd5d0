package com.mitanix.feature_canteen

import com.mitanix.swp.testServer
import com.mitanix.swp.signIn
import com.mitanix.swp.ui.activity.AppActivity
import android.Manifest
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import com.mitanix.feature_canteen.data.LunchMenuWidgetProvider
import eu.dralania.swp.aota1185.R
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import org.robolectric.Shadows
import android.net.Uri
import deeplink.BundleArgumentUtils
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
import org.robolectric.annotation.Config
import stubs.host.Launcher
import stubs.host.Screen
import stubs.server.ApiServer
import java.io.File

/** Canteens and restaurants: the list opens from the tips menu and shows the building's canteens. */
@RunWith(RobolectricTestRunner::class)
class CanteenTest {

    @Test
    fun `the canteen list shows the canteens with their type, place and how to order`() {
        val (activity, screen) = signedIn()

        screen.tap("fabMenu")
        screen.settle(1500)
        screen.tap("Restaurants")
        screen.settle(3000)
        assertEquals(16, activity.navController.currentDestination!!.id)
        val texts = screen.texts().joinToString("\n")
        for (shown in listOf("Canteen", "Atrium Canteen", "Ground floor, atrium", "Order by phone", "Order online")) {
            assertTrue("$shown in\n$texts", texts.contains(shown))
        }
    }

    @Test
    fun `a tapped canteen shows its opening hours and today's lunch menus`() {
        val (activity, screen) = signedIn()
        screen.tap("fabMenu")
        screen.settle(1500)
        screen.tap("Restaurants")
        screen.settle(3000)
        screen.tap("Atrium Canteen")
        screen.settle(3000)
        assertEquals(17, activity.navController.currentDestination!!.id)
        val texts = screen.texts().joinToString("\n")
        // The atrium serves potato soup on Mondays, Wednesdays, Fridays and Sundays, tomato soup on the other days.
        val today = java.time.ZonedDateTime.now(java.time.ZoneId.of("Europe/Prague")).dayOfWeek
        val soup = if (today.value % 2 == 1) "Potato soup" else "Tomato soup"
        val otherSoup = if (soup == "Potato soup") "Tomato soup" else "Potato soup"
        for (shown in listOf("Atrium Canteen", "Ground floor, atrium", soup)) {
            assertTrue("$shown in\n$texts", texts.contains(shown))
        }
        assertTrue("$otherSoup not in\n$texts", !texts.contains(otherSoup))
        // Its opening hours unfold under the open-or-closed label, a row a day.
        screen.tap("txtIsOpen")
        screen.settle(500)
        val hours = screen.texts().joinToString("\n")
        assertTrue(hours, hours.contains("Monday") && hours.contains("11:00 AM - 2:30 PM"))
        // The canteen from the list, then the one fetched: its rows once.
        assertEquals(hours, 1, Regex("Monday").findAll(hours).count())
    }

    @Test
    fun `back from a canteen returns to the canteen list`() {
        val (activity, screen) = signedIn()
        screen.tap("fabMenu")
        screen.settle(1500)
        screen.tap("Restaurants")
        screen.settle(3000)
        screen.tap("Atrium Canteen")
        screen.settle(3000)
        // The list's app bar lays itself out again on return: the screen settles instead of laying out for ever.
        screen.back()
        screen.settle(3000)
        assertEquals(16, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts().toString(), screen.texts().contains("Atrium Canteen [address]"))
    }

    @Test
    fun `the canteenDetail deep link opens the canteen`() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(BundleArgumentUtils.getDeepLinkUri("canteenDetail")))
            .putExtra("canteenItemId", 2L)
        val (activity, screen) = signedIn(link)
        screen.settle(3000)
        assertEquals(17, activity.navController.currentDestination!!.id)
        val texts = screen.texts().joinToString("\n")
        for (shown in listOf("Sky Bistro [tv_name]", "12th floor", "Sky burger", "Caesar salad")) {
            assertTrue("$shown in\n$texts", texts.contains(shown))
        }
    }

    @Test
    fun `the amenities mainboard shows the lunch menus when the settings enable them`() {
        // The widget lists the canteens open now: whatever the hour the test runs at, the atrium is open.
        val atrium = server.store.canteen(1)!!
        val hours = atrium["opening_hours"]
        atrium["opening_hours"] = java.time.DayOfWeek.values().associate { it.name to listOf(listOf("00:00", "23:59:59")) }
        try {
            val (_, screen) = signedIn()
            screen.tap("Amenities")
            screen.settle(3000)
            val texts = screen.texts().joinToString("\n")
            // The server sends the canteens open now in random order; the first shows with its menus.
            assertTrue(texts, texts.contains("Atrium Canteen [name_view]") || texts.contains("Sky Bistro [name_view]"))
            assertTrue(texts, texts.contains("[lunchMenuName]"))
        } finally {
            atrium["opening_hours"] = hours
        }
    }

    @Test
    fun `a photographed lunch menu is cropped, uploaded and kept with the menu`() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(BundleArgumentUtils.getDeepLinkUri("canteenDetail")))
            .putExtra("canteenItemId", 2L)
        // WorkManager and its network tracker are process-wide: an earlier test's app may have made them; this phone's app makes its own.
        listOf(androidx.work.impl.WorkManagerImpl::class.java to "sDefaultInstance", androidx.work.impl.WorkManagerImpl::class.java to "sDelegatedInstance",
            androidx.work.impl.constraints.trackers.Trackers::class.java to "sInstance").forEach { (type, field) ->
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        val (activity, screen) = signedIn(link)
        screen.settle(3000)
        Shadows.shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        screen.online()
        screen.tap("Sky burger")
        screen.settle(500)
        screen.scroll(null)
        screen.settle(500)
        screen.tap("lunchMenuAddPhoto")
        screen.settle(500)
        screen.tap("take_picture_button")
        screen.settle(500)
        // The camera writes its picture where the app asked and reports back.
        val camera = Shadows.shadowOf(activity).nextStartedActivityForResult.intent
        val output = File(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        output.outputStream().use { Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        Shadows.shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)
        screen.settle(5000)
        val files = synchronized(server.store) { server.store.lunchMenu(2001)!!["files"] as List<*> }
        assertEquals(1, files.size)
    }

    /** A launcher applies the widget's updates, which the app sends from its worker threads, on its own main thread. */
    @Test
    @Config(shadows = [Launcher::class])
    fun `the home-screen widget shows the canteen with today's lunch menus first`() {
        val (activity, screen) = signedIn()
        // The manifest offers it to launchers.
        val offered = activity.packageManager.queryBroadcastReceivers(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(activity.packageName), 0)
        assertEquals(LunchMenuWidgetProvider::class.java.name, offered.single().activityInfo.name)
        val widgets = Shadows.shadowOf(AppWidgetManager.getInstance(activity))
        val id = widgets.createWidget(LunchMenuWidgetProvider::class.java, R.layout.lunch_menu_widget)
        // The provider's first render loads the canteens and renders again once they are in.
        screen.settle(3000)
        val view = widgets.getViewFor(id)
        assertEquals("Atrium Canteen", view.findViewById<TextView>(R.id.canteenName).text.toString())
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.previousButton).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.nextButton).visibility)
    }

    /** Anna Novak (seed user 1) signed in on this phone earlier; the app starts on her dashboard. */
    private fun signedIn(intent: Intent? = null): Pair<AppActivity, Screen> {
        signIn(server)
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        val screen = Screen(activity)
        screen.settle(1500)
        return activity to screen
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
