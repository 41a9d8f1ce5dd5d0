package gallera

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

/**
 * An error event carrying an HTTP status code and a status detail.
 */
internal class HttpStatusError : PairedOptions {

    /**
     * Creates an error that carries only the HTTP status; the status detail is 0.
     */
    constructor(httpStatus: Int) : super(
        EventData.Type.HTTP_ERROR, httpStatusKey to httpStatus, statusDetailKey to 0
    )

    constructor(httpStatus: Int, status: InternalErrorCode) : super(
        EventData.Type.HTTP_ERROR, httpStatusKey to httpStatus, statusDetailKey to status.name
    )

    /**
     * Holds the keys under which the values are stored.
     */
    companion object Defaults {
        private var httpStatusKey = StringDecoder.decodeKeyed("", '_', '\u0086', '\u0000')
        private var statusDetailKey = StringDecoder.decode("", '\u009b', '\u0003')

        init {
            httpStatusKey = StringDecoder.decode("", '\u009f', '\u0000')
            statusDetailKey = StringDecoder.decode("", '?', '\u0003')
        }
    }
}
