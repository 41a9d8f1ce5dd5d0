package eu.dralania.sharryaccess.manager

import com.mitanix.swp.device.App
import com.mitanix.swp.signIn
import com.mitanix.swp.testServer
import com.oblevex.justinmobile.sdk.hce.HceSettings
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardState
import eu.dralania.sharryaccess.domain.entity.RemoteLogger
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogLevel
import eu.dralania.sharryaccess.manager.salto.SaltoAccessManager
import eu.dralania.swp.aota1185.R
import okhttp3.Interceptor
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.ApiServer
import java.util.concurrent.TimeUnit

/** Mobile access with SALTO: the binary key read and issued by the API, kept, presented over NFC and sent to a lock over BLE. */
@RunWith(RobolectricTestRunner::class)
class SaltoAccessTest {

    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("no $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** DralaniaAccess as App.initDralaniaAccess starts it for a SALTO building (its token interceptor sends the signed-in user's token), its API on the stand-in server. */
    private fun initSalto(app: App, accessToken: String) {
        DralaniaAccess.init(
            context = app, apiToken = app.apiToken, apiUrl = server.apiUrl(), baseApiUrl = "exampletower.example",
            isBluetoothAccessEnabled = true, accessLockServiceCodes = emptyList(), cardProvider = CardProvider.SALTO,
            buildingName = "100 Example Street", versionName = "test", versionCode = 1,
            interceptors = listOf(Interceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Access-Token", accessToken).build())
            }),
            logCallback = object : RemoteLogger { override fun log(level: LogLevel, message: KibanaMessage, data: Map<String, String>?) {} }, sharedPreferences = app.getSharedPreferences("access", 0), appName = "SWP",
            channelId = "SWP notifications", notificationIconDrawableRes = R.drawable.ic_notification,
            openDoorStringRes = R.string.salto_access_shortcut_open_door, userIdCallback = { "1" },
        )
    }

    @Test
    fun `a binary key is issued, kept and opens a lock in range`() {
        val app = RuntimeEnvironment.getApplication() as App
        initSalto(app, signIn(server).apiToken!!.accessToken)

        // None issued yet: the card is idle and no key is stored.
        SaltoAccessManager.checkCard()
        until("idle card") { DralaniaAccess.cardState.value == CardState.Idle }
        assertNull(SaltoAccessManager.getBinaryKey())

        SaltoAccessManager.issueCard()
        until("registered card") { DralaniaAccess.cardState.value is CardState.Registered }
        val issued = synchronized(server.store) { server.store.saltoKeys[1L]!! }
        assertEquals(issued["binary_key"], SaltoAccessManager.getBinaryKey())
        assertEquals(issued["binary_key"], HceSettings.mobileKey)
        assertEquals("00000001", DralaniaAccess.cardState.value!!.accessCard!!.virtualCardNumber)

        // Read again, the same key comes back; the door opens over BLE with it.
        SaltoAccessManager.checkCard()
        SaltoAccessManager.openDoorManually()
        until("opening") { DralaniaAccess.openingEvent.value != null }
        assertEquals(true, DralaniaAccess.openingEvent.value)
        assertEquals(issued["binary_key"], SaltoAccessManager.getBinaryKey())
    }

    /** DralaniaAccess lives as long as the process: the next test class's app starts without this SALTO card. */
    @After
    fun tearDown() {
        DralaniaAccess::class.java.getDeclaredField("accessConfig").apply { isAccessible = true }.set(null, null)
        DralaniaAccess.cardState.value = CardState.Expired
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
