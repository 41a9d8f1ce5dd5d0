// Stand-in for a BIOSTAR door reader in range of the phone: a device, which can't be had here. It advertises as such a
// reader does (its serial, then its key), takes the phone's GATT connection, reads the card the phone serves from its
// GATT server, opens it with the key both sides agree on (ECDH on secp160r1), checks the building's signature over the
// card's data and writes its answer: 1 (the door opens) or 2 (refused).
package stubs.host

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import ble.GattConnector
import ble.GattServerManager
import org.bouncycastle.crypto.AsymmetricCipherKeyPair
import org.bouncycastle.crypto.agreement.ECDHBasicAgreement
import org.bouncycastle.crypto.ec.CustomNamedCurves
import org.bouncycastle.crypto.generators.ECKeyPairGenerator
import org.bouncycastle.crypto.params.ECDomainParameters
import org.bouncycastle.crypto.params.ECKeyGenerationParameters
import org.bouncycastle.crypto.params.ECPrivateKeyParameters
import org.bouncycastle.crypto.params.ECPublicKeyParameters
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothGatt
import java.math.BigInteger
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** A reader with serial [serial] that trusts cards signed with [buildingKey]. */
class BiostarReader(private val buildingKey: PublicKey, private val serial: Int = 0x54_0001, private val address: String = "D0:5A:00:54:00:01") {
    private val curve = CustomNamedCurves.getByName("secp160r1")
    private val domain = ECDomainParameters(curve.curve, curve.g, curve.n, curve.h)
    /** The device's own key pair: the reader at [address] advertises the same key each time it comes into range. */
    private val keys = deviceKeys.getOrPut(address) { ECKeyPairGenerator().apply { init(ECKeyGenerationParameters(domain, SecureRandom())) }.generateKeyPair() }

    /** The reader's public key as it advertises it: X || Y, 20 bytes each. */
    private val publicKey: ByteArray = (keys.public as ECPublicKeyParameters).q.normalize().let { fixed(it.affineXCoord.toBigInteger()) + fixed(it.affineYCoord.toBigInteger()) }

    /**
     * The reader comes into range of the phone on [screen] and a person holds the phone to it: it advertises until the
     * app connects, then answers the card. Returns the reader's answer (1 opens), or null when the app never connected
     * or served no card.
     */
    fun approach(screen: Screen): Int? {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        val deviceType = byteArrayOf(0x13, 0x01)
        // Serial advert (service 0xCAFE, then the serial's service 0x0000): device type, reserved byte, serial; key advert
        // (service 0xCAFE): device type, reserved byte, the reader's clock (little-endian seconds), its public key.
        val clock = (System.currentTimeMillis() / 1000).toInt()
        val serialAdvert = structure(0x02, cafe) + advert(byteArrayOf(0x00, 0x00), deviceType + 0x01 + int(serial))
        val keyAdvert = advert(cafe, deviceType + 0x01 + int(clock).reversedArray() + publicKey)
        val earlier = GattConnector.bluetoothGatt
        var gatt: BluetoothGatt? = null
        // The reader advertises while the phone listens (the phone's scan may wait for its alarm: Android allows five
        // scan starts in 30 s), for up to about 45 s.
        for (round in 0 until 75) {
            val listening = scanCallbacks()
            if (listening.isNotEmpty()) listOf(serialAdvert, keyAdvert).forEach { record ->
                listening.forEach { it.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    ScanResult(device, ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java).invoke(null, record) as ScanRecord, -50, SystemClock.elapsedRealtimeNanos())) }
                screen.settle(300)
            } else screen.settle(600)
            gatt = GattConnector.bluetoothGatt?.takeIf { it !== earlier && it.device.address == address }
            if (gatt != null) break
        }
        gatt ?: return null
        shadowOf(gatt).notifyConnection(address)
        screen.settle(300)
        val server = GattServerManager.getInstance().gattServer ?: return null
        val phone = shadowOf(server)
        // The link is one: the phone's GATT server hears the reader connect, as its client did.
        phone.notifyConnection(device)
        phone.clearResponses()
        phone.gattServerCallback.onCharacteristicReadRequest(device, 1, 0, GattServerManager.registerCharacteristic)
        repeat(20) { if (phone.responses.isEmpty()) screen.settle(100) }
        val card = phone.responses.firstOrNull() ?: return null
        val answer = if (valid(card)) 1 else 2
        // The phone's stack takes the write for the characteristic's write permission (Robolectric's notify would refuse it for
        // its properties, which say notify only).
        phone.gattServerCallback.onCharacteristicWriteRequest(device, 2, GattServerManager.registerCharacteristic, false, false, 0, byteArrayOf(0x00, answer.toByte()))
        screen.settle(300)
        // The reader ends the connection: the phone's GATT server hears it too (its client may be closed already).
        shadowOf(gatt).notifyDisconnection(address)
        phone.notifyDisconnection(device)
        screen.settle(300)
        return answer
    }

    /** The card packet: the phone's public key (40 bytes), then the card under AES-128-CBC (key and IV from the agreed key). */
    private fun valid(packet: ByteArray): Boolean = runCatching {
        val phoneKey = packet.copyOfRange(0, 40)
        val point = curve.curve.createPoint(BigInteger(1, phoneKey.copyOfRange(0, 20)), BigInteger(1, phoneKey.copyOfRange(20, 40)))
        val shared = fixed(ECDHBasicAgreement().apply { init(keys.private as ECPrivateKeyParameters) }.calculateAgreement(ECPublicKeyParameters(point, domain)))
        val aes = shared.copyOfRange(0, 16)
        val card = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(aes, "AES"), IvParameterSpec(aes)) }
            .doFinal(packet.copyOfRange(40, packet.size))
        // Length-prefixed fields: encoding type, card bits / 8, the card's data as text, its signature (r || s), the OTP.
        var at = 0
        val fields = List(5) { card.copyOfRange(at + 1, at + 1 + (card[at].toInt() and 0xFF)).also { at += 1 + it.size } }
        Signature.getInstance("SHA256withECDSAinP1363Format").apply { initVerify(buildingKey); update(fields[2]) }.verify(fields[3])
    }.getOrDefault(false)

    private fun scanCallbacks(): List<ScanCallback> = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).activeScans.mapNotNull { it.scanCallback() }

    private val cafe = byteArrayOf(0xFE.toByte(), 0xCA.toByte())

    private fun structure(type: Int, data: ByteArray) = byteArrayOf((data.size + 1).toByte(), type.toByte()) + data

    /** A legacy advertisement: the 16-bit service, the name "R", the manufacturer data split into two structures. */
    private fun advert(service: ByteArray, manufacturer: ByteArray): ByteArray {
        val half = manufacturer.size / 2
        return structure(0x03, service) + structure(0x09, "R".toByteArray()) +
            structure(0xFF, manufacturer.copyOfRange(0, half)) + structure(0xFF, manufacturer.copyOfRange(half, manufacturer.size))
    }

    private fun int(value: Int) = byteArrayOf((value ushr 24).toByte(), (value ushr 16).toByte(), (value ushr 8).toByte(), value.toByte())

    private fun fixed(value: BigInteger): ByteArray = value.toByteArray().takeLast(20).toByteArray().let { ByteArray(20 - it.size) + it }

    private companion object {
        /** Each reader's key pair, by its address, as long as the process (the phone keeps the key a reader last advertised). */
        val deviceKeys = HashMap<String, AsymmetricCipherKeyPair>()
    }
}

/**
 * The phone's GATT client link: a disconnect is reported once, later, from the Bluetooth stack (Robolectric's own shadow
 * reports it at once, inside the call, and again for each disconnect the app's handler of that report calls, without
 * end). Listed in robolectric.properties.
 */
@Implements(BluetoothGatt::class)
class HostGatt : ShadowBluetoothGatt() {
    private var down = false

    @Implementation
    override fun disconnect() {
        if (down) return
        down = true
        Handler(Looper.getMainLooper()).post { super.disconnect() }
    }
}
