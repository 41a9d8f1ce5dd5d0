/*
 * Builds a POLLING_ERROR event through PairedOptions with three keyed values: the HTTP status, a
 * status and the poll count. The two constructors differ only in the status value, which is either
 * the Int 0 or the name of an InternalErrorCode. Readers of the status key can therefore meet
 * either type.
 */
package gallera

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

/**
 * 在处理轮询响应时发生了一个错误。
 */
internal class PollingError : PairedOptions {

    /**
     * 只用 HTTP 状态代码和轮询次数创建新的 PollingError；状态为 0。
     */
    constructor(httpStatus: Int, pollCount: Int) : super(
        EventData.Type.POLLING_ERROR,
        httpStatusKey to httpStatus,
        statusKey to 0,
        pollCountKey to pollCount
    )

    constructor(httpStatus: Int, status: InternalErrorCode, pollCount: Int) : super(
        EventData.Type.POLLING_ERROR,
        httpStatusKey to httpStatus,
        statusKey to status.name,
        pollCountKey to pollCount
    )

    /**
     * 保存各值所用的键。
     */
    companion object Defaults {
        private var httpStatusKey = StringDecoder.decodeKeyed("", 'b', '\u008b', '\u0000')
        private var statusKey = StringDecoder.decodeKeyed("", '\u00a7', '\u00a4', '\u0003')
        private var pollCountKey = StringDecoder.decode("", '\u00d5', '\u0002')

        // This block runs after the property initializers above, so the keys set here replace
        // those values.
        init {
            httpStatusKey = StringDecoder.decode("", '<', '\u0002')
            statusKey = StringDecoder.decode("", '\u00f8', '\u0000')
            pollCountKey = StringDecoder.decode("", 'E', '\u0003')
        }
    }
}
