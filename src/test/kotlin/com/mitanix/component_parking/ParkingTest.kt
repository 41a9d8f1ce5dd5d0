package com.mitanix.component_parking

import com.mitanix.swp.testServer
import com.mitanix.swp.signIn
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.mitanix.base.domain.AppFamily
import com.mitanix.base.domain.BuildingConfig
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

/**
 * The parking tab of Me (ParkingFragment), signed in as Anna Novak (seed user 1) against the stand-in server. Me
 * rebuilds its tabs for the user only in the other app family (MyProfileFragment.onUserChanged), so the test switches
 * the family while Me opens, as the start command's `config appFamily SWP` does.
 */
@RunWith(RobolectricTestRunner::class)
class ParkingTest {

    private fun plates() = synchronized(server.store) { server.store.licensePlates[1L].orEmpty().map { it["license_plate"] } }

    @Test
    fun `licence plates are added on the parking tab, a malformed one refused, changed and deleted`() {
        signIn(server)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val screen = Screen(activity).also { it.settle(1500) }
        screen.tap("Me")
        screen.settle(2500)
        BuildingConfig.appFamily = AppFamily.SWP
        screen.tap("profileLayout")
        screen.settle(3000)
        // Me shows its tab bar once it has more than one tab; the parking tab is the third, after the access card's.
        assertTrue(activity.findViewById<View>(R.id.tabLayout).isShown)
        repeat(2) {
            screen.scroll("viewPager")
            screen.settle(500)
            // The pager's smooth scroll moves on drawn frames, which the host draws only when asked.
            activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            screen.settle(1000)
        }

        screen.tap("btnAddAnotherLicensePlate")
        screen.settle(500)
        screen.type("textInputLayout", "ab-12")
        screen.tap("Add")
        screen.settle(1000)
        assertEquals(emptyList<Any?>(), plates())
        screen.type("textInputLayout", "1AB 2345")
        screen.tap("Add")
        screen.settle(2500)
        assertEquals(listOf("1AB 2345"), plates())
        assertTrue(screen.texts().joinToString("\n").contains("1AB 2345 [plate_text]"))

        screen.tap("1AB 2345")
        screen.settle(500)
        screen.tap("editLicensePlate")
        screen.settle(500)
        screen.type("textInputLayout", "1AB 2346")
        screen.tap("Save")
        screen.settle(2500)
        assertEquals(listOf("1AB 2346"), plates())

        screen.tap("1AB 2346")
        screen.settle(500)
        screen.tap("deleteLicensePlate")
        screen.settle(500)
        screen.tap("Delete")
        screen.settle(2500)
        assertEquals(emptyList<Any?>(), plates())
    }

    /** The next test's App starts Koin again in this same sandbox (and sets this build's family again). */
    @After
    fun tearDown() {
        BuildingConfig.appFamily = AppFamily.SLG
        stopKoin()
    }

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
