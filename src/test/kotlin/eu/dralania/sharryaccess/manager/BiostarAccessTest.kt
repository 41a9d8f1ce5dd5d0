package eu.dralania.sharryaccess.manager

import android.app.Application
import android.util.Base64
import app.access.sync.AccessSyncManager
import app.holder.CardHolderManager
import app.mitavik.AppDatabase
import app.mitavik.EnvConfig
import callback.InitCallback
import com.belrevo.android.libsupremaac.SupremaAc
import com.mitanix.swp.testServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.server.ApiServer
import user.CardLoadListener
import java.util.concurrent.TimeUnit

/** Mobile access with BIOSTAR: the card and its holder kept, the holder signed in at the holder cloud, the card's access data synced. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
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
        EnvConfig.baseUrl = server.baseUrl.trimEnd('/')
        val sdk = SupremaAc.getInstance()
        awaitResult<Boolean> { done -> sdk.init(RuntimeEnvironment.getApplication(), InitCallback { done(it) }) }

        // The card as the building issues it: its credential (Base64 JSON of the cards) with the holder's sign-in.
        val credential = Base64.encodeToString("""[{"cardData":{"cardNumber":"540001","signature":"00"}}]""".toByteArray(), Base64.NO_WRAP)
        sdk.setCardDataCustom(hashMapOf<String, Any>("credential" to credential, "cardType" to "1",
            "holderId" to "anna.novak", "holderPw" to "Tower-2021!", "cardId" to "c-540001"))
        assertEquals("1", sdk.getAcCard("0")!![0]["cardType"])
        assertEquals("c-540001", AppDatabase.holders().holder["cardId"])

        val holders = CardHolderManager.getInstance()
        assertEquals(0, awaitResult<Int> { done -> holders.refreshToken { status, _ -> done(status) } })
        val holder = sdk.userViewModel.cardHolder
        assertEquals(CardLoadListener.LOGIN_REFRESHED, holder.loginStatus)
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

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
