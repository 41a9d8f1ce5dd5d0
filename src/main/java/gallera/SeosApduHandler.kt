/*
 * Sends raw APDU byte commands to a MobileKeys reader session. open or openSession must run first
 * to create the session. processCommand and processApdu then send select-AID commands for
 * supported AIDs through a Seos applet select and pass all other commands straight to the session,
 * wrapping each reply in ApduResponse. sessionStarted stays true after close, so needsReopen
 * reports true once the session has dropped, and closing also schedules a readback.
 */
package gallera

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysException
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import com.assaabloy.seos.access.apdu.SeosApduFactory
import com.assaabloy.seos.access.apdu.StatusWord
import com.assaabloy.seos.access.util.SeosConstants
import java.io.Closeable
import logging.RequestBuilder
import org.slf4j.a_2

class SeosApduHandler(
    private val mobileKeys: MobileKeys,
    private val listener: ErrorInfo
) : ApduChannel, ReusableChannel, Closeable {

    /**
     * Null until openSession succeeds and never cleared by closeSession.
     */
    private var readerSession: ReaderSession? = null
    /**
     * Set only after a session opens and not reset on close, which needsReopen relies on.
     */
    private var sessionStarted: Boolean = false
    private val logger: RequestBuilder = a_2.i(SeosApduHandler::class.java)!!

    fun requestReadback() {
        mobileKeys.scheduleReadback()
    }

    fun openSession() {
        // Repeat calls after a successful open do nothing, even if that session has since closed.
        if (sessionStarted) return
        try {
            readerSession = mobileKeys.openReaderSession()
            sessionStarted = true
        } catch (e1: MobileKeysException) {
            // Both failure types are wrapped with StatusWord.UNKNOWN, so callers handle a single
            // exception type.
            throw StatusWordException(StringDecoder.decodeStringA("", '\u001d', '\u0094', '\u0002'), e1, StatusWord.UNKNOWN)
        } catch (e2: RuntimeException) {
            throw StatusWordException(StringDecoder.decodeStringA("", '\u00a6', '\u00f1', '\u0003'), e2, StatusWord.UNKNOWN)
        }
    }

    override fun processCommand(apduCommand: ByteArray): ByteArray {
        try {
            // Only the response bytes reach the caller, and a StatusWordException, such as one for
            // a missing session, becomes an ApduException.
            return processApdu(apduCommand).data
        } catch (e: StatusWordException) {
            throw ApduException(e.message)
        }
    }

    override val protocolVersion: Int
        get() {
            return 0
        }

    override fun isConnected(): Boolean {
        if (readerSession != null) {
            return readerSession!!.isSessionOpen()
        }
        return false
    }

    fun processApdu(apduCommand: ByteArray): ApduResponse {
        StringDecoder.decodeStringB("", 'k', '\u0004')
        HexUtils.toHex(apduCommand)
        // Without an open session the command is not sent and fails with FILE_NOT_FOUND.
        if (readerSession == null) {
            throw StatusWordException(StringDecoder.decodeStringA("", '\u00b0', 'b', '\u0003'), StatusWord.FILE_NOT_FOUND)
        }
        try {
            val apdu = ApduCommand.parse(apduCommand)
            return if (apdu.isSelectAid()) {
                val aid = apdu.getData()
                if (SeosAppletSelector.isSupportedAid(aid)) {
                    // The Seos applet is selected first; the requested AID is only handled when that succeeds
                    var result: ApduResult = readerSession!!.process(SeosApduFactory.selectAidCommand(SeosConstants.getSeosAppletAid()))
                    if (result.status() == StatusWord.NO_ERROR) {
                        // If the Seos applet select fails, its own result is returned unchanged.
                        result = SeosAppletSelector.selectAid(aid)
                    }
                    StringDecoder.decodeStringA("", '*', '\u0082', '\u0003')
                    result.toHexString()
                    ApduResponse(result.toBytes(), result.status())
                } else {
                    // Unsupported AIDs are answered locally with FILE_NOT_FOUND and never reach
                    // the reader session.
                    HexUtils.toHex(aid)
                    ApduResponse(StatusWord.FILE_NOT_FOUND.toBytes(), StatusWord.FILE_NOT_FOUND)
                }
            } else {
                val result = readerSession!!.process(apdu)
                StringDecoder.decodeStringA("", '*', '\u0082', '\u0003')
                result.toHexString()
                ApduResponse(result.toBytes(), result.status())
            }
        } catch (e: RuntimeException) {
            // Runtime failures from parsing or processing are reported to the migration listener
            // and answered with WRONG_LENGTH instead of propagating.
            HexUtils.toHex(apduCommand)
            (mobileKeys as MobileKeysImpl).migrationListener.onError(ErrorEvent(listener, e))
            return ApduResponse(StatusWord.WRONG_LENGTH.toBytes(), StatusWord.WRONG_LENGTH)
        }
    }

    override fun open(): ByteArray? {
        try {
            openSession()
            // Returns null on success, and a failure to open the session surfaces as an
            // ApduException.
            return null
        } catch (e: StatusWordException) {
            throw ApduException(e.message)
        }
    }

    override fun close() {
        closeSession()
    }

    override fun getLabel(): String? {
        return null
    }

    override fun copy(): ApduChannel? {
        // The copy starts without a session and must be opened separately.
        return SeosApduHandler(mobileKeys, listener)
    }

    fun closeSession() {
        // readerSession is kept after closing, so isConnected then depends on isSessionOpen
        // reporting false.
        if (readerSession != null) {
            readerSession!!.close()
        }
        // A readback is scheduled on every close, even when no session was ever opened.
        mobileKeys.scheduleReadback()
    }

    override fun needsReopen(): Boolean {
        // True only for a handler that opened a session which is no longer open.
        return !isConnected() && sessionStarted
    }

    class ApduResponse(val data: ByteArray, val status: StatusWord)
}
