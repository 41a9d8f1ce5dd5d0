/*
 * Sets up a BaseClient in one of three ways: against Defaults.DEFAULT_URL, against a list holding
 * a single Environment, or against the default URL with explicit connect, read and write timeouts.
 */
package gallera

import com.assaabloy.mobilekeys.api.tsm.Environment
import logging.RequestBuilder
import mobilekeys.StringDecoder.decode
import org.slf4j.a_2

class PinnedClient : BaseClient {
    private val logger: RequestBuilder = a_2.i(PinnedClient::class.java)!!

    constructor() : super(Defaults.DEFAULT_URL) {}

    constructor(pinning: Environment) : super(listOf(pinning)) {
        pinning.displayName()
        pinning.url()
        pinning.publicKey()
    }

    /**
     * The timeouts are passed in connect, read, write order, followed by a fixed false flag.
     */
    constructor(connectTimeout: Int, readTimeout: Int, writeTimeout: Int) : super(
        Defaults.DEFAULT_URL,
        connectTimeout,
        readTimeout,
        writeTimeout,
        false
    ) {
    }

    companion object {
        @JvmField
        val tag: String = decode("", 'i', '\u0003')
    }
}
