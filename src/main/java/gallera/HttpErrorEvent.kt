/*
 * Builds an HTTP_ERROR event holding the HTTP status and a status entry, which is 0 when no
 * internal code is given and the code's name otherwise.
 */
package gallera

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

class HttpErrorEvent : PairedOptions {
    companion object {
        private val httpStatusKey: String = StringDecoder.decode("", '$', '\u0000')
        private val statusKey: String = StringDecoder.decode("", '\u000e', '\u0001')
    }

    constructor(httpStatus: Int) : super(EventData.Type.HTTP_ERROR,
        Pair(httpStatusKey, httpStatus),
        Pair(statusKey, 0))

    constructor(httpStatus: Int, status: InternalErrorCode) : super(EventData.Type.HTTP_ERROR,
        Pair(httpStatusKey, httpStatus),
        Pair(statusKey, status.name))
}
