package eu.dralania.sharryaccess.manager

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import android.util.Base64
import app.access.sync.AccessSyncManager
import app.holder.CardHolderManager
import app.mitavik.AppDatabase
import ble.BleController
import callback.InitCallback
import com.belrevo.android.libsupremaac.SupremaAc
import com.belrevo.android.libsupremaac.ble.ScanAlarmReceiver
import com.mitanix.swp.device.App
import com.mitanix.swp.freshAccess
import com.mitanix.swp.testServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.server.ApiServer
import user.CardLoadListener
import java.util.concurrent.TimeUnit

/**
 * Mobile access with BIOSTAR: the card and its holder kept, the holder signed in at the holder cloud, the card's access
 * data synced; the background scan restarted by its alarm. The card tab's BIOSTAR card: BiostarCardTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
// The BLE controller lives as long as the process: the scan alarm's test runs first, before the holder's SDK scans.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class BiostarAccessTest {

    private fun <T> awaitResult(start: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        start { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result == null) {
            assertTrue("no answer", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        return result!!
    }

    @Test
    fun `the kept holder signs in and the card's access levels are synced`() {
        val sdk = SupremaAc.getInstance()
        awaitResult<Boolean> { done -> sdk.init(RuntimeEnvironment.getApplication(), InitCallback { done(it) }) }

        // The card as the building issues it: its credential (Base64 JSON of the cards) with the holder's sign-in.
        val credential = Base64.encodeToString("""[{"cardData":{"cardNumber":"540001","signature":"00"}}]""".toByteArray(), Base64.NO_WRAP)
        sdk.setCardDataCustom(hashMapOf<String, Any>("credential" to credential, "cardType" to "1",
            "holderId" to "anna.novak", "holderPw" to "Tower-2021!", "cardId" to "c-540001"))
        assertEquals("1", sdk.getAcCard("0")!![0]["cardType"])
        assertEquals("c-540001", AppDatabase.holders().holder["cardId"])

        // The SDK reads the holder's token before it signs in: none, and the holder is still logged out.
        assertNull(sdk.userViewModel.getCardHolder().token)
        assertTrue(sdk.userViewModel.isLoggedOut)
        val holders = CardHolderManager.getInstance()
        assertEquals(0, awaitResult<Int> { done -> holders.refreshToken { status, _ -> done(status) } })
        val holder = sdk.userViewModel.cardHolder
        assertEquals(CardLoadListener.LOGIN_REFRESHED, holder.loginStatus)
        assertFalse(sdk.userViewModel.isLoggedOut)
        assertTrue(holder.isTokenValid())

        assertEquals(1, awaitResult<Int> { done -> holders.fetchAccessLevels("site-1", "c-540001") { status, _ -> done(status) } })
        val sync = AccessSyncManager.getInstance()
        assertEquals(1_700_000_000_000L, sync.getAccessLevelLastUpdatedAt("al-lobby"))
        assertEquals(1_690_000_000_000L, sync.getAccessLevelLastUpdatedAt("al-garage"))
        // Another card's levels are not the holder's to read.
        assertEquals(-2, awaitResult<Int> { done -> holders.fetchAccessLevels("site-1", "c-999") { status, _ -> done(status) } })
        assertEquals(0, awaitResult<Int> { done -> holders.setFcmToken("fcm-1") { status, _ -> done(status) } })
        assertEquals("fcm-1", synchronized(server.store) { server.store.biostarHolders[0]["fcm_token"] })
    }

    @Test
    fun `a scan start the platform would refuse is put off to the scan alarm`() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN)
        val ble = BleController.getInstance()
        ble.init(app)
        // The alarm manager of the application the controller was first started with (one a process on a phone).
        val alarms = shadowOf(BleController::class.java.getDeclaredField("alarmManager").apply { isAccessible = true }.get(ble) as AlarmManager)
        val alarm = Intent(app, ScanAlarmReceiver::class.java).putExtra("REQUEST", "ALARM_START")

        // Android allows five scan starts in 30 seconds (and none within half a second of the last): restarted every
        // 0.6 s, the fifth start waits for the alarm.
        var starts = 0
        while (alarms.peekNextScheduledAlarm() == null && starts < 10) {
            ScanAlarmReceiver().onReceive(app, alarm)
            ble.stopScan2()
            starts++
            Thread.sleep(600)
        }
        assertEquals(5, starts)
        // Two seconds on, the alarm asks ScanAlarmReceiver to start the scan again.
        val restart = alarms.nextScheduledAlarm!!
        assertTrue(restart.triggerAtTime - System.currentTimeMillis() in 0..2_000)
        assertEquals("ALARM_START", shadowOf(restart.operation).savedIntent.getStringExtra("REQUEST"))
    }

    /** DralaniaAccess lives as long as the process: each test, and the next test class's app, start without an access card. */
    @Before
    fun freshInstall() = freshAccess()

    @After
    fun tearDown() {
        freshAccess()
        if (RuntimeEnvironment.getApplication() is App) stopKoin()
    }

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
