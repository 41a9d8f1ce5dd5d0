/*
 * Contract for reader event sources. Only onStatusWord has a body, which returns null, so
 * implementers may skip status-word mapping.
 */
package gallera

import com.assaabloy.seos.access.apdu.StatusWord

import logging.RequestBuilder

internal interface ReaderEventSink {
    fun handleEvent(event: ReaderEvent?)
    fun getPayload(): Any?
    fun getChannel(): ReaderChannel?
    fun getIdentifier(): String?
    fun getState(): Any?
    fun getLogger(): RequestBuilder?
    fun onStatusWord(statusWord: StatusWord): Any? {
        return null
    }
}
