/*
 * Builds TLS client objects (an SSLSocketFactory, an X509TrustManager and a HostnameVerifier)
 * whose server trust rests on one certificate held as encoded text. Every algorithm name, alias
 * and the certificate text itself is produced at call time by decodeString, which reads the
 * character table that the init block fills before any other member can run. Both socket paths,
 * the factory built in createSocketFactory and the trust manager's checkServerTrusted, reach that
 * certificate through loadCertificate, which re-parses it on each call. The counter and offset
 * fields are shared modulo-128 values that the object's methods advance as a side effect. Neither
 * field feeds into the factory, trust manager or verifier those methods return.
 */
package com.selbevia.origo.network.tls

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.io.ByteArrayInputStream
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import decoding.BlockDecoderState
import decoding.ReverseDecoderState
import decoding.XorDecoderState

object TlsTrust {
    /**
     * Shared modulo-128 value written by most methods; it never changes a returned object, only
     * the arithmetic of later updates.
     */
    private var counter: Int = 0
    private lateinit var charTable: CharArray
    private var key: Long = 0L
    /**
     * No initializer, so the init block must assign it before any use; it is then kept in the
     * range 0..127.
     */
    private var offset: Int
    /**
     * Runs once, on first access to the object, so the table and key exist before any decodeString
     * call from the public methods.
     */
    init {
        offset = 1
        initTable()
        // Traced from the start: counter is 0, so i is 69, offset becomes 69 and the parity is 1.
        val i: Int = counter + 69
        offset = i % 128
        val parity: Int = i % 2

        if (parity == 0) throw NullPointerException()
    }

    @JvmStatic
    fun createSocketFactory(): SSLSocketFactory {
        val i: Int = offset + 27
        counter = i % 128
        val parity = i % 2

        // The protocol name passed to getInstance is decoded from the table; the arithmetic
        // arguments supply the seed, start index and length for decodeString.
        val sslContext: SSLContext = SSLContext.getInstance(decodeString((Color.argb(0, 0, 0, 0) + 31697).toChar(), View.MeasureSpec.getSize(0), (ViewConfiguration.getTouchSlop() shr 8) + 3).intern())

        // A fresh keystore of the platform default type starts empty; load(null, null) must be
        // called before entries can be added, or setCertificateEntry fails.
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        keyStore.load(null, null)

        val cert = loadCertificate()
        // The alias is also decoded; it only has to be unique within this one-entry store.
        keyStore.setCertificateEntry(decodeString(View.MeasureSpec.makeMeasureSpec(0, 0).toChar(), KeyEvent.getModifierMetaStateMask().toByte() + 76, 2 - ((Process.getThreadPriority(0) + 20) shr 6)).intern(), cert)

        // Initializing the factory with this keystore makes the parsed certificate the sole trust
        // anchor, instead of the system CA set.
        val tmf: TrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(keyStore)

        // Null key managers and a null random source make the context use its defaults, so no
        // client certificate is offered.
        sslContext.init(null, tmf.trustManagers, null)
        val socketFactory: SSLSocketFactory = sslContext.socketFactory
        val next: Int = offset + 43
        counter = next % 128
        return socketFactory
    }

    @JvmStatic
    fun createTrustManager(): X509TrustManager {
        // The anonymous trust manager keeps its own index and seedValue pair, which its callbacks
        // advance modulo 128 without affecting their outcome.
        val trustManager: X509TrustManager = object : X509TrustManager {
            private var index: Int = 0
            private var seedValue: Int = 1
            private var rotation: Int = 109
            private var table: CharArray = charArrayOf()
            private var useTableA: Boolean = true
            private var useTableB: Boolean = true

            // Decodes a string by reading the source in reverse through the shifted table
            private fun decodeText(text: String?, codes: IntArray?, shift: Int, encoded: String?): String {
                val bytes: ByteArray? = encoded?.toByteArray(charset(""))
                val chars: CharArray? = text?.toCharArray()
                synchronized(ReverseDecoderState.lock) {
                    val source: CharArray = table
                    val delta: Int = rotation
                    if (useTableB) {
                        ReverseDecoderState.length = bytes!!.size
                        val result = CharArray(ReverseDecoderState.length)
                        ReverseDecoderState.position = 0
                        while (ReverseDecoderState.position < ReverseDecoderState.length) {
                            val target: Int = ReverseDecoderState.position
                            val last: Int = ReverseDecoderState.length - 1
                            val current: Int = ReverseDecoderState.position
                            result[target] = (source[bytes[last - current] + shift].code - delta).toChar()
                            ReverseDecoderState.position += 1
                        }
                        return String(result)
                    } else if (useTableA) {
                        ReverseDecoderState.length = chars!!.size
                        val result = CharArray(ReverseDecoderState.length)
                        ReverseDecoderState.position = 0
                        while (ReverseDecoderState.position < ReverseDecoderState.length) {
                            val target: Int = ReverseDecoderState.position
                            val last: Int = ReverseDecoderState.length - 1
                            val current: Int = ReverseDecoderState.position
                            result[target] = (source[chars[last - current].code - shift].code - delta).toChar()
                            ReverseDecoderState.position += 1
                        }
                        return String(result)
                    } else {
                        ReverseDecoderState.length = codes!!.size
                        val result = CharArray(ReverseDecoderState.length)
                        ReverseDecoderState.position = 0
                        while (ReverseDecoderState.position < ReverseDecoderState.length) {
                            val target: Int = ReverseDecoderState.position
                            val last: Int = ReverseDecoderState.length - 1
                            val current: Int = ReverseDecoderState.position
                            result[target] = (source[codes[last - current] - shift].code - delta).toChar()
                            ReverseDecoderState.position += 1
                        }
                        return String(result)
                    }
                }
            }

            override fun checkClientTrusted(certificates: Array<out X509Certificate>, s: String) {
                val i: Int = seedValue + 123
                index = i % 128
            }
            // Server validation is delegated: a new pinned trust manager, with a freshly parsed
            // certificate, is built for every handshake and throws CertificateException when the
            // chain does not lead to that certificate.
            override fun checkServerTrusted(certificates: Array<out X509Certificate>, s: String) {
                val i: Int = index + 15
                seedValue = i % 128
                // Validate the server chain against the bundled certificate
                pinnedTrustManager().checkServerTrusted(certificates, s)
            }
            override fun getAcceptedIssuers(): Array<X509Certificate> {
                val i: Int = seedValue + 33
                index = i % 128
                val bool: Boolean = i % 2 == 0
                return arrayOf()
            }
        }
        // Advances the shared object counter from offset; the returned trust manager is
        // unaffected.
        val i: Int = offset + 15
        counter = i % 128
        return trustManager
    }

    @JvmStatic
    fun createHostnameVerifier(): HostnameVerifier {
        // The verifier pairs a name check on the host string with the platform's default
        // HttpsURLConnection hostname check.
        val hostnameVerifier: HostnameVerifier = object : HostnameVerifier {
            private var counter: Int = 0
            private var flagValue: Int = 1
            private var keys: IntArray = intArrayOf()

            // Decodes a string from 32-bit blocks with a 16-round Feistel cipher
            private fun decodeBlocks(blocks: IntArray, length: Int): String {
                // Holds the shared BlockDecoderState lock for the whole decode, because position,
                // left and right live in that shared object rather than in locals.
                synchronized(BlockDecoderState.lock) {
                    val block = CharArray(4)
                    // Two input ints yield four chars, so the output has twice as many chars as
                    // there are ints.
                    val result = CharArray(blocks.size shl 1)
                    // Works on a copy, so updateKeys can change the round keys while decoding
                    // without altering the keys field.
                    val roundKeys: IntArray = keys.clone()
                    BlockDecoderState.position = 0
                    while (BlockDecoderState.position < blocks.size) {
                        // Each int is split into its high and low 16-bit halves; for example
                        // 0x00410042 gives the chars 0x41 and 0x42.
                        block[0] = (blocks[BlockDecoderState.position] shr 16).toChar()
                        block[1] = blocks[BlockDecoderState.position].toChar()
                        block[2] = (blocks[BlockDecoderState.position + 1] shr 16).toChar()
                        block[3] = blocks[BlockDecoderState.position + 1].toChar()
                        BlockDecoderState.left = (block[0].code shl 16) + block[1].code
                        BlockDecoderState.right = (block[2].code shl 16) + block[3].code
                        BlockDecoderState.updateKeys(roundKeys)
                        // Sixteen rounds, each XORing the left half with that round's key, mixing
                        // it into the right half through round(), then swapping the halves.
                        for (step in 0..15) {
                            BlockDecoderState.left = BlockDecoderState.left xor roundKeys[step]
                            BlockDecoderState.right = BlockDecoderState.round(BlockDecoderState.left) xor BlockDecoderState.right
                            val swap: Int = BlockDecoderState.left
                            BlockDecoderState.left = BlockDecoderState.right
                            BlockDecoderState.right = swap
                        }
                        // The final swap undoes the last round's swap and whitens both halves with
                        // the keys at indexes 17 and 16.
                        val swap: Int = BlockDecoderState.left
                        BlockDecoderState.left = BlockDecoderState.right xor roundKeys[17]
                        BlockDecoderState.right = swap xor roundKeys[16]
                        val rightHalf: Int = BlockDecoderState.right
                        val left: Int = BlockDecoderState.left
                        block[0] = (left ushr 16).toChar()
                        block[1] = left.toChar()
                        val right: Int = BlockDecoderState.right
                        block[2] = (right ushr 16).toChar()
                        block[3] = right.toChar()
                        BlockDecoderState.updateKeys(roundKeys)
                        // Output slot for the pair starting at position p begins at 2p; p grows by
                        // 2, so each pair fills four consecutive chars.
                        result[BlockDecoderState.position shl 1] = block[0]
                        result[(BlockDecoderState.position shl 1) + 1] = block[1]
                        result[(BlockDecoderState.position shl 1) + 2] = block[2]
                        result[(BlockDecoderState.position shl 1) + 3] = block[3]
                        BlockDecoderState.position += 2
                    }
                    // Only the first length chars are kept, which trims padding from the last
                    // block.
                    return String(result, 0, length)
                }
            }

            override fun verify(s: String, sslSession: SSLSession): Boolean {
                val i: Int = flagValue + 107
                counter = i % 128
                // The host must hold the expected name and be named by the session's certificate.
                val verified: Boolean = s.contains(decodeBlocks(intArrayOf(), (ViewConfiguration.getDoubleTapTimeout() shr 16) + 25).intern(), false) &&
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)

                // Both conditions must hold; the default verifier is consulted only when the
                // decoded name is found in the host, because of short-circuit evaluation.
                if (verified) {
                    val next = counter + 21
                    flagValue = next % 128
                    return true
                }

                val next = counter + 123
                flagValue = next % 128
                if (next % 2 != 0) {
                    return false
                }
                throw NullPointerException()
            }
        }
        val i: Int = offset + 35
        counter = i % 128
        return hostnameVerifier
    }

    // Trust manager backed only by the bundled certificate
    private fun pinnedTrustManager(): X509TrustManager {
        // Same construction as in createSocketFactory: an empty default-type keystore that holds
        // only the parsed certificate, under the fixed alias "server".
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        keyStore.load(null, null)
        keyStore.setCertificateEntry("server", loadCertificate())
        val tmf: TrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(keyStore)
        // first() throws NoSuchElementException if the factory yields no X509TrustManager.
        return tmf.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    private fun loadCertificate(): Certificate {
        // The certificate text is decoded from the table; its start index and length come from the
        // arithmetic on platform calls.
        val cert: String = decodeString((Process.getElapsedCpuTime().compareTo(0L) + 59500).toChar(), 84 - ExpandableListView.getPackedPositionChild(0L), 2399 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).intern()
        // The text is re-encoded as UTF-8 bytes so that CertificateFactory can parse it from a
        // stream.
        val byteArrayInputStream = ByteArrayInputStream(cert.toByteArray(StandardCharsets.UTF_8))
        val certificate: Certificate = byteArrayInputStream.use {
            // The certificate type name is decoded as well; generateCertificate throws
            // CertificateException when the bytes do not parse as that type.
            val certificateFactory = CertificateFactory.getInstance(decodeString((KeyEvent.keyCodeFromString("") + 23257).toChar(), AudioTrack.getMaxVolume().compareTo(0.0f) + 2549, TextUtils.getTrimmedLength("") + 5).intern())
            certificateFactory.generateCertificate(byteArrayInputStream)
        }
        // Two chained modulo-128 updates of counter and offset; they do not change the certificate
        // that is returned.
        val i: Int = offset + 83
        counter = i % 128
        val next: Int = counter + 77
        offset = next % 128

        if (next % 2 != 0) return certificate
        throw NullPointerException()
    }

    /**
     * Must run before the first decodeString call: it stores the 2605-char table that decodeString
     * indexes, plus the 64-bit XOR key.
     */
    private fun initTable() {
        val cs: CharArray = CharArray(2605)
        // A ByteBuffer views its bytes as big-endian chars, two bytes per char, and get() throws
        // BufferUnderflowException if fewer than 2605 chars are available.
        ByteBuffer.wrap("".toByteArray(charset(""))).asCharBuffer().get(cs, 0, 2605)
        charTable = cs
        key = 6222411376090266095L
    }

    // Decodes a string from the character table with a position-dependent XOR
    private fun decodeString(seed: Char, start: Int, length: Int): String {
        // Serializes decoders on the shared XorDecoderState lock, because the loop index lives in
        // that shared object.
        synchronized(XorDecoderState.lock) {
            var position: Int
            val chars = CharArray(length)
            XorDecoderState.position = 0
            while (XorDecoderState.position < length) {
                position = XorDecoderState.position
                // Each output char is table[start + p] XOR (p * key) XOR seed, cut to its low 16
                // bits; at p = 0 the key term vanishes, so the first char is just table[start] XOR
                // seed.
                chars[position] = (charTable[position + start].code.toLong().xor(position * key).xor(seed.code.toLong())).toInt().toChar()
                XorDecoderState.position = position + 1
            }
            return String(chars)
        }
    }
}
