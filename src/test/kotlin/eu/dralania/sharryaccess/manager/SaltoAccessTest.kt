package eu.dralania.sharryaccess.manager

import com.mitanix.swp.freshAccess
import com.mitanix.swp.openAccessCard
import com.mitanix.swp.testServer
import com.oblevex.justinmobile.sdk.hce.HceSettings
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.CardState
import eu.dralania.sharryaccess.manager.salto.SaltoAccessManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.server.ApiServer
import java.util.concurrent.TimeUnit

/** Mobile access with SALTO: the binary key read and issued by the API, kept, presented over NFC and sent to a lock over BLE. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class SaltoAccessTest {

    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("no $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    @Test
    fun `a binary key is issued from the card tab, kept and opens a lock in range`() {
        // Martin Horak (seed user 7) holds a SALTO virtual card: App sets DralaniaAccess up for SALTO.
        val screen = openAccessCard(server, 7)
        // None issued yet: the card is idle and no key is stored.
        until("idle card") { DralaniaAccess.cardState.value == CardState.Idle }
        assertNull(SaltoAccessManager.getBinaryKey())

        screen.tap("text_request_button")
        until("registered card") { DralaniaAccess.cardState.value is CardState.Registered }
        val issued = synchronized(server.store) { server.store.saltoKeys[7L]!! }
        assertEquals(issued["binary_key"], SaltoAccessManager.getBinaryKey())
        assertEquals(issued["binary_key"], HceSettings.mobileKey)
        assertEquals("00000007", DralaniaAccess.cardState.value!!.accessCard!!.virtualCardNumber)

        // Read again, the same key comes back; a push opens the door over BLE with it.
        SaltoAccessManager.checkCard()
        screen.push("resource=OPEN_DOOR")
        until("opening") { DralaniaAccess.openingEvent.value != null }
        assertEquals(true, DralaniaAccess.openingEvent.value)
        assertEquals(issued["binary_key"], SaltoAccessManager.getBinaryKey())
    }

    /** DralaniaAccess lives as long as the process: the test, and the next test class's app, start without an access card. */
    @Before
    fun freshInstall() = freshAccess()

    @After
    fun tearDown() {
        freshAccess()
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
