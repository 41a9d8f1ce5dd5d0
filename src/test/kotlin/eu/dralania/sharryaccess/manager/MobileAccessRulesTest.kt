package eu.dralania.sharryaccess.manager

import android.app.Application
import app.access.sync.AccessSyncManager
import app.device.AcCard
import com.google.gson.Gson
import com.oblevex.justinmobile.obscured.Crc16Calculator
import com.oblevex.justinmobile.obscured.SixBitEncoder
import com.oblevex.justinmobile.obscured.StatusFrame
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64

/** The rules mobile access rests on: the JustIN frames (checksum, lock status, six-bit text) and the BIOSTAR card's signature and access data sync's merge. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileAccessRulesTest {

    @Test
    fun `the frame checksum is CRC-16 X-25, low byte first`() {
        // The standard check value of CRC-16/X-25 for "123456789" is 0x906E.
        assertArrayEquals(byteArrayOf(0x6E, 0x90.toByte()), Crc16Calculator.computeChecksum("123456789".toByteArray()))
        assertArrayEquals(byteArrayOf(0, 0), Crc16Calculator.computeChecksum(ByteArray(0)))
    }

    @Test
    fun `a lock's status frame tells its header and proximity, six-bit text packs bytes`() {
        val near = StatusFrame(byteArrayOf(0x99.toByte(), 0x01, 0x01, 0x00, 0x02))
        assertTrue(near.isValidHeader)
        assertTrue(near.isNear)
        assertTrue(near.signal.hasPendingMessages())
        assertFalse(StatusFrame(byteArrayOf(0x99.toByte(), 0x01, 0x01, 0x00, 0x01)).isNear)
        assertFalse(StatusFrame(byteArrayOf(0x99.toByte(), 0x02, 0x01, 0x00, 0x00)).isValidHeader)

        // 000001|00: symbol 1, then the two bits left; 11111|111: five ones are symbol 61 (z), the reader steps back a bit.
        assertEquals("10", SixBitEncoder.encode(byteArrayOf(0x04)))
        assertEquals("z7", SixBitEncoder.encode(byteArrayOf(0xFF.toByte())))
        assertEquals("", SixBitEncoder.encode(ByteArray(0)))
    }

    @Test
    fun `a synced access level replaces the older one, an incomplete one is refused, results merge by precedence`() {
        val sync = AccessSyncManager.init(RuntimeEnvironment.getApplication())
        fun level(id: String, modified: Long, site: String?) = hashMapOf<String, Any?>(
            "id" to id, "lastModifiedAt" to modified, "siteId" to site, "weekLimitation" to 1L, "type" to 1L)
        sync.setAccessLevels(arrayListOf(level("al-1", 1_000L, "site-1"), level("al-2", 1_500L, "site-1")) as ArrayList<HashMap<String, Any>>)
        sync.setAccessLevel(level("al-1", 2_000L, "site-1") as HashMap<String, Any>)
        sync.setAccessLevel(level("al-3", 3_000L, null) as HashMap<String, Any>)
        assertEquals(2_000L, sync.getAccessLevelLastUpdatedAt("al-1"))
        assertEquals(1_500L, sync.getAccessLevelLastUpdatedAt("al-2"))
        assertEquals(0L, sync.getAccessLevelLastUpdatedAt("al-3"))

        // A holiday on any level wins, then any level that lets the phone connect, else the first level's answer.
        assertEquals(815, sync.mergeResults(arrayListOf(814, 815, 1)))
        assertEquals(1, sync.mergeResults(arrayListOf(819, 1)))
        assertEquals(819, sync.mergeResults(arrayListOf(819, 814)))
        assertEquals(817, sync.mergeResults(arrayListOf()))
    }

    @Test
    fun `a BIOSTAR card's signature is read from its DER form as r and s, 32 bytes each`() {
        val key = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        val info = "7100004001170000000017315360000321"
        repeat(8) {
            // A DER signature's r and s take 33 bytes when their top bit is set (a leading zero), else 32 or fewer; the card
            // carries one whose r and s take 32 bytes at least, as the server signs it.
            val der = generateSequence { Signature.getInstance("SHA256withECDSA").apply { initSign(key.private); update(info.toByteArray()) }.sign() }
                .first { it[3] >= 32 && it[5 + it[3]] >= 32 }
            val card = Gson().fromJson("""{"cardType":"0","cardData":{"cardNumber":"7100004001","signature":"${Base64.getEncoder().encodeToString(der)}"}}""", HashMap::class.java)
            val signature = AcCard(card as HashMap<String, Any>).signatureBytes
            assertEquals(64, signature.size)
            assertTrue(Signature.getInstance("SHA256withECDSAinP1363Format").apply { initVerify(key.public); update(info.toByteArray()) }.verify(signature))
        }
    }
}
