package eu.dralania.sharryaccess.manager

import android.app.NotificationManager
import app.AcPreferences
import com.belrevo.android.libsupremaac.SupremaAc
import com.mitanix.swp.device.App
import com.mitanix.swp.freshAccess
import com.mitanix.swp.openAccessCard
import com.mitanix.swp.testServer
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.CardState
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.host.BiostarReader
import stubs.server.ApiServer
import java.io.File
import java.security.KeyPairGenerator

/**
 * The card tab's BIOSTAR card, from issue to a door reader in range. Its own JVM (pom.xml): the BLE controller and its scan
 * starts live as long as the process, and BiostarAccessTest's scan alarm uses up the platform's scan starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w360dp-h740dp-xhdpi")
class BiostarCardTest {

    @Test
    fun `the card tab issues a card, which the BIOSTAR SDK stores, scans for in the background and shows a reader in range`() {
        // Lenka Bila (seed user 8) holds a BIOSTAR virtual card: App sets DralaniaAccess up for BIOSTAR.
        val screen = openAccessCard(server, 8)
        screen.tap("text_request_button")
        repeat(40) { if (DralaniaAccess.cardState.value !is CardState.Registered) screen.settle(250) }
        val number = synchronized(server.store) { server.store.accessCards[8L]!!["card_number"] }
        assertEquals("ISSUED", synchronized(server.store) { server.store.accessCards[8L]!!["state"] })
        val card = SupremaAc.getInstance().getAcCard("0")!!.single()
        assertEquals(number, (card["cardData"] as Map<*, *>)["cardNumber"])
        assertEquals("0", card["cardType"])
        // The card user's name is sealed with the SDK's key pair, whose private key the phone's key store keeps: no
        // preferences file holds it.
        AcPreferences.getInstance().setCardUserName("Lenka Bila")
        assertEquals("Lenka Bila", AcPreferences.getInstance().cardUserName)
        val preferences = File(RuntimeEnvironment.getApplication().dataDir, "shared_prefs").listFiles().orEmpty()
        assertTrue(preferences.isNotEmpty() && preferences.none { it.readText().contains("PRIVATE") })
        // The SDK scans in the background from its foreground service, whose notification shows.
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        assertNotNull(notifications.getNotification(999))

        // A reader of another building refuses the card (its signature); the building's reader opens the door, at each
        // reading. The card tab tells which.
        assertEquals(2, BiostarReader(KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair().public, 0x54_0002, "D0:5A:00:54:00:02").approach(screen))
        assertEquals("The door did not open", ShadowToast.getTextOfLatestToast())
        // The person walks over to the building's door: the app's 3 s guard of the other reader ends first (its end closes
        // the app's connection cycle, whichever reader that is with).
        screen.settle(3000)
        repeat(2) {
            assertEquals(1, BiostarReader(server.store.cardSigningKey.public).approach(screen))
            assertEquals("Door opened", ShadowToast.getTextOfLatestToast())
        }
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
