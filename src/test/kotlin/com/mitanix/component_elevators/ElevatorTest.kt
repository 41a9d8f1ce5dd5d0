/*
 * Drives the elevator screens in AppActivity against the test server, signed in as seed user 1.
 * Before signing in and starting the activity, signedIn turns on the elevator flag, Bluetooth LE
 * and fine location, which the screens ask for. Koin is stopped after each test so the next app
 * start can set it up again. One server serves the whole class, started and stopped in the
 * companion.
 */
package com.mitanix.component_elevators

import com.mitanix.swp.testServer
import com.mitanix.swp.signIn
import access.AccessService
import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.security.crypto.EncryptedSharedPreferences
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_elevators.data.repository.ElevatorRepository
import com.mitanix.swp.device.ActionService
import com.mitanix.swp.ui.activity.AppActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.host.Screen
import stubs.server.ApiServer

/**
 * The elevator screens, signed in as Anna Novak (seed user 1): the elevator flag of BuildingConfig (off in this build)
 * is turned on, the phone has Bluetooth LE on and the app may use the location, as the screens ask.
 */
@RunWith(RobolectricTestRunner::class)
class ElevatorTest {

    private val koin get() = GlobalContext.get()

    /**
     * Returns the activity along with a Screen that has already settled for 2500 ms. The given
     * intent's action chooses the first screen.
     */
    private fun signedIn(intent: Intent? = null): Pair<AppActivity, Screen> {
        BuildingConfig.elevatorsFeatureAvailable = true
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        signIn(server)
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        return activity to Screen(activity).also { it.settle(2500) }
    }

    @Test
    fun `the elevator shortcut lists the floors, and a tapped floor becomes where the user is`() {
        // The action_show_elevator_list intent lands on destination 48, the floor list.
        val (activity, screen) = signedIn(Intent("action_show_elevator_list"))
        assertEquals(48, activity.navController.currentDestination!!.id)
        val texts = screen.texts().joinToString("\n")
        for (floor in listOf("Parking -2", "1. floor", "3. floor")) assertTrue("$floor in\n$texts", texts.contains("$floor [elevatorFloorName]"))
        // Tapping a floor shows the toast and also stores that floor as the repository's selected
        // floor.
        screen.tap("1. floor")
        screen.settle(1000)
        assertEquals("1. floor is where you are now", ShadowToast.getTextOfLatestToast())
        assertEquals("1. floor", koin.get<ElevatorRepository>().selectedFloor.value!!.name)
    }

    @Test
    fun `the floors shown are chosen on the edit screen`() {
        val (activity, screen) = signedIn(Intent("action_show_elevator_list"))
        // openSection1700 moves to destination 49, the edit screen.
        koin.get<AccessService>().openSection1700()
        screen.settle(1500)
        assertEquals(49, activity.navController.currentDestination!!.id)
        // The first row's star: Parking -2 is shown from now on, and the choice is kept.
        screen.tap("elevatorFloorIcon")
        screen.settle(1000)
        // The star keeps the floor id as a string in the encrypted preferences set. The repository
        // then reports floor 1 as featured.
        assertEquals(setOf("1"), koin.get<EncryptedSharedPreferences>().getStringSet("feature_floor_preferences_id", null))
        assertTrue(koin.get<ElevatorRepository>().fetchEntities().first { it.id == 1L }.isFeatured)
    }

    @Test
    fun `the building-entry notification's action says where the elevator goes`() {
        val (_, screen) = signedIn(Intent("action_show_elevator_list"))
        // The action names the floor from the floors the elevator screens have loaded (the edit screen's list).
        koin.get<AccessService>().openSection1700()
        screen.settle(1500)
        // The service is created and given one start command carrying floor id 3. The toast comes
        // from work that finishes later, so the loop below idles the main looper until the toast
        // appears or 3 seconds pass.
        Robolectric.buildService(ActionService::class.java, Intent().putExtra("elevator_floor_id", 3L)).create().startCommand(0, 1)
        val end = System.currentTimeMillis() + 3000
        while (ShadowToast.getTextOfLatestToast()?.startsWith("The elevator is going") != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        screen.settle(200)
        // In the loaded floors, floor id 3 is named Lobby, so the toast names it.
        assertEquals("The elevator is going to Lobby", ShadowToast.getTextOfLatestToast())
    }

    /** The next test's App starts Koin again in this same sandbox. */
    @After
    fun tearDown() = stopKoin()

    /**
     * The server is set once before any test and stopped after the last one, so all tests share
     * its store.
     */
    companion object {
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
