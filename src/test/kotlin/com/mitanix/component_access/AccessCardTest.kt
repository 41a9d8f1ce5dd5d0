package com.mitanix.component_access

import android.app.Application
import com.mitanix.base.domain.AppFamily
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.component_access.ui.view.CancelCardClickAction
import com.mitanix.component_access.ui.view.RevokeCardClickAction
import com.mitanix.swp.bluetoothReady
import com.mitanix.swp.freshAccess
import com.mitanix.swp.signIn
import com.mitanix.swp.testServer
import com.mitanix.swp.ui.activity.AppActivity
import com.selbevia.origo.api.g_2
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.CardState
import eu.dralania.sharryaccess.manager.AccessActionService
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.host.Screen
import stubs.server.ApiServer
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.LogComponent
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * The mobile access card with the card provider HID (jobs §11), signed in as Anna Novak (seed user 1, HID virtual card)
 * against the stand-in server, which here is also the access SDK's host (`swp.access.host`, which testServer() sets; the
 * SDK keeps the host it was first set up with); the HID SDK is its stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class AccessCardTest {

    private val app get() = RuntimeEnvironment.getApplication() as Application
    private fun card() = synchronized(server.store) { server.store.accessCards[1L]?.toMap() }

    /** DralaniaAccess and the HID SDK live as long as the process: each test starts as a fresh install would. */
    @Before
    fun freshInstall() {
        freshAccess()
        if (g_2.f().t()) g_2.f().mobileKeys.unregisterEndpoint(object : com.selbevia.origo.api.OrigoMobileKeysProgressCallback {
            override fun handleMobileKeysTransactionCompleted() {}
            override fun b(e: com.selbevia.origo.api.OrigoMobileKeysException) {}
            override fun a(progress: com.selbevia.origo.api.h_2) {}
        })
        synchronized(server.store) { server.store.accessCards.clear() }
        // So does the remote log's buffer, read 100 oldest first: it starts empty, so they are this test's.
        Executors.newSingleThreadExecutor().submit { with(DralaniaLogger.logDaoInstance) { while (getPendingLogs().isNotEmpty()) deleteLogItems(getPendingLogs().map { it.logItem }) } }.get()
        bluetoothReady()
    }

    private fun start(bleAccess: Boolean = false): Screen {
        signIn(server)
        GlobalContext.get().get<AppStateRepository>().writeBoolean(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED, bleAccess)
        return Screen(Robolectric.buildActivity(AppActivity::class.java).setup().get()).also { it.settle(2500) }
    }

    /** Me's access card tab, the pager's second page (Me rebuilds its tabs for the user in the SWP family). */
    private fun Screen.openCard() {
        tap("Me")
        settle(2500)
        BuildingConfig.appFamily = AppFamily.SWP
        tap("profileLayout")
        settle(3000)
        // A registered card asks once for the background location first.
        if (texts().contains("Cancel [button2]")) tap("Cancel")
        scroll("viewPager")
        settle(2000)
    }

    private fun Screen.settleUntil(millis: Long = 8000, done: () -> Boolean) {
        var waited = 0L
        while (!done() && waited < millis) { settle(250); waited += 250 }
    }

    @Test
    fun `a card is issued from the card tab and then shown in the access widget with its number and indicators`() {
        val screen = start()
        screen.openCard()
        screen.tap("text_request_button")
        screen.settleUntil { DralaniaAccess.cardState.value is CardState.Registered }
        val number = card()!!["card_number"] as String
        assertEquals("ISSUED", card()!!["state"])
        assertEquals(number, DralaniaAccess.cardState.value!!.sdkAccessCard!!.cardNumber)

        // In a new window, the home mainboard's access widget shows the card.
        BuildingConfig.appFamily = AppFamily.SLG
        val again = Screen(Robolectric.buildActivity(AppActivity::class.java).setup().get()).also { it.settle(3000) }
        // A registered card asks once for the background location first.
        if (again.texts().contains("Cancel [button2]")) again.tap("Cancel")
        val texts = again.texts()
        assertTrue(texts.toString(), "Card number $number [access_card_text_card_number]" in texts)
        assertTrue(texts.toString(), "anna.novak@exampletower.example [access_card_user_email]" in texts)
        assertTrue(texts.toString(), "App running [access_card_state_indicator_app_text]" in texts)
    }

    @Test
    fun `a push to scan checks the card, found on another phone`() {
        synchronized(server.store) { server.store.accessCards[1L] = mutableMapOf("card_number" to "7100009999", "state" to "ISSUED", "created_at" to "2026-01-05T08:00:00Z") }
        val screen = start()
        screen.push("resource=START_ACCESS_SCANNING")
        screen.settleUntil { DralaniaAccess.cardState.value == CardState.Disabled }
        assertEquals(CardState.Disabled, DralaniaAccess.cardState.value)
        screen.openCard()
        assertTrue(screen.texts().toString(), "Your card is active on another phone [access_card_error_state]" in screen.texts())
    }

    @Test
    fun `an issued card is revoked and an initiated one cancelled`() {
        val screen = start()
        screen.openCard()
        screen.tap("text_request_button")
        screen.settleUntil { DralaniaAccess.cardState.value is CardState.Registered }
        RevokeCardClickAction()
        screen.settleUntil { card()?.get("state") == "REVOKED" }
        assertEquals("REVOKED", card()!!["state"])
        DralaniaAccess.performAccessAction(AccessActions.CHECK_CARD)
        screen.settleUntil { DralaniaAccess.cardState.value == CardState.Rejected }
        assertEquals(CardState.Rejected, DralaniaAccess.cardState.value)

        // A card whose issuing started elsewhere is cancelled: the user has none, ready for a new one.
        synchronized(server.store) { server.store.accessCards[1L] = mutableMapOf("card_number" to "7100009998", "state" to "ISSUE_INITIATED", "created_at" to "2026-01-05T08:00:00Z") }
        CancelCardClickAction()
        screen.settleUntil { card() == null }
        assertEquals(null, card())
        screen.settleUntil { DralaniaAccess.cardState.value == CardState.Idle }
        assertEquals(CardState.Idle, DralaniaAccess.cardState.value)
    }

    @Test
    fun `a door opens by a push and by the scanning notification's button, both forwarded to the remote log`() {
        val screen = start(bleAccess = true)
        screen.openCard()
        screen.tap("text_request_button")
        screen.settleUntil { DralaniaAccess.cardState.value is CardState.Registered && g_2.f().origiReaderConnectionController.b() }
        var opened = accessLogs().count { it == "Opened" }
        screen.push("resource=OPEN_DOOR")
        screen.settleUntil { accessLogs().count { it == "Opened" } > opened }
        assertEquals(opened + 1, accessLogs().count { it == "Opened" })
        assertTrue(accessLogs().toString(), "User triggered issue card" in accessLogs())

        // Scanning in the foreground shows a notification whose button opens the door (AccessActionService).
        val button = g_2.f().origiReaderConnectionController.foregroundNotification!!.actions.single()
        assertEquals("Open door", button.title.toString())
        opened = accessLogs().count { it == "Opened" }
        Robolectric.buildIntentService(AccessActionService::class.java, shadowOf(button.actionIntent).savedIntent).handleIntent()
        screen.settleUntil { accessLogs().count { it == "Opened" } > opened }
        assertEquals(opened + 1, accessLogs().count { it == "Opened" })
    }

    /** The messages of the access events KibanaMessageCallback handed to the remote log (its buffer, read off the main thread). */
    private fun accessLogs(): List<String> = Executors.newSingleThreadExecutor().submit(Callable {
        DralaniaLogger.logDaoInstance.getPendingLogs().filter { it.logItem.subComponent == LogComponent.ACCESS }.map { it.logItem.message }
    }).get()

    @Test
    fun `without the virtual card permission access is not set up and Me has no card tab`() {
        synchronized(server.store) { server.store.user(1)!!["permissions"].let { @Suppress("UNCHECKED_CAST") (it as MutableMap<String, Any?>)["app.card.virtual"] = false } }
        try {
            val screen = start()
            screen.openCard()
            assertFalse(DralaniaAccess.isAccessInitialized())
            assertTrue(screen.texts().none { it.contains("access card", ignoreCase = true) || it.startsWith("Card number") })
        } finally {
            synchronized(server.store) { @Suppress("UNCHECKED_CAST") (server.store.user(1)!!["permissions"] as MutableMap<String, Any?>)["app.card.virtual"] = true }
        }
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
