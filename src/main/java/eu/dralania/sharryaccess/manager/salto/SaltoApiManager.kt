/*
 * Requests the Salto binary key from the backend, either by generating one or by fetching the
 * existing one. Each outcome is logged and then turned into one of three BinaryKeyCallback calls.
 * Both methods pass three lambdas to the enqueued call: one for a received response, one for an
 * error carrying an error text, and one logged as a network failure. Only a response with a
 * non-blank key reaches onSuccess.
 */
package eu.dralania.sharryaccess.manager.salto

import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.data.extension.execute as enqueueCall
import eu.dralania.sharryaccess.data.json.response.BinaryKeyJson
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogLevel

/**
 * Manage salto key registration to backend
 */
object SaltoApiManager {

    /**
     * Read once, when this object is first accessed, so DralaniaAccess must already hold the API
     * instance by then.
     */
    private val accessApi = DralaniaAccess.accessApiInstance

    /**
     * onSuccess gets only non-blank keys, and onNotFound gets a response without one. onError
     * serves both error lambdas, so callers cannot tell an API error from a network failure.
     */
    interface BinaryKeyCallback {
        fun onSuccess(binaryKey: BinaryKeyJson)
        fun onNotFound()
        fun onError()
    }

    /**
     * Asks for binary key generation to backend
     */
    fun generateBinaryKey(
        binaryKeyCallback: BinaryKeyCallback,
    ) {
        accessApi.generateSaltoBinaryKey().enqueueCall(
            { response, _ ->
                if (response.body()?.data?.binaryKey.isNullOrBlank()) {
                    // A null body, null data, or a null or blank key counts as not found, not as
                    // an error.
                    DralaniaAccess.logAction(
                        LogLevel.ERROR,
                        "Generate binary key",
                        response.message(),
                        KibanaMessage(
                            KibanaMessage.AccessFailedGenerateCardApiError.toString() + " | " + response.message()
                        )
                    )
                    binaryKeyCallback.onNotFound()
                } else {
                    DralaniaAccess.logAction(
                        LogLevel.INFO,
                        "Generate binary key",
                        response.message(),
                        KibanaMessage("Binary key received")
                    )
                    // The !! cannot throw here: a false isNullOrBlank means body, data and key are
                    // all non-null.
                    binaryKeyCallback.onSuccess(response.body()!!.data!!)
                }
            },
            {
                DralaniaAccess.logAction(
                    LogLevel.ERROR,
                    "Generate binary key",
                    it.error,
                    KibanaMessage(
                        KibanaMessage.AccessFailedGenerateCardApiError.toString() + " | " + it.error
                    )
                )
                binaryKeyCallback.onError()
            },
            {
                DralaniaAccess.logAction(
                    LogLevel.ERROR,
                    "Generate binary key",
                    KibanaMessage.AccessNetworkError.message,
                    KibanaMessage(KibanaMessage.AccessNetworkError.toString() + " | generateBinaryKey request")
                )
                // Network failures are reported through onError, the same as the API error above.
                binaryKeyCallback.onError()
            })
    }

    /**
     * Asks for binary key to backend
     */
    fun getBinaryKey(
        binaryKeyCallback: BinaryKeyCallback,
    ) {
        // Same branching as generateBinaryKey, but against the fetch endpoint and with its own log
        // texts. SaltoAccessManager.checkCard calls this, while issueCard calls generateBinaryKey.
        accessApi.getSaltoBinaryKey().enqueueCall(
            { response, _ ->
                if (response.body()?.data?.binaryKey.isNullOrBlank()) {
                    DralaniaAccess.logAction(
                        LogLevel.ERROR,
                        "Get binary key",
                        response.message(),
                        KibanaMessage("Get not access card from API | " + response.message()),
                    )
                    binaryKeyCallback.onNotFound()
                } else {
                    DralaniaAccess.logAction(
                        LogLevel.INFO,
                        "Get binary key",
                        response.message(),
                        KibanaMessage("Get access card from API success")
                    )
                    // Non-null here for the same reason as in generateBinaryKey.
                    binaryKeyCallback.onSuccess(response.body()!!.data!!)
                }
            },
            {
                DralaniaAccess.logAction(
                    LogLevel.ERROR,
                    "Get binary key",
                    it.error,
                    KibanaMessage("Could not get access card from API | " + it.error)
                )
                binaryKeyCallback.onError()
            },
            {
                DralaniaAccess.logAction(
                    LogLevel.ERROR,
                    "Get binary key",
                    KibanaMessage.AccessNetworkError.message,
                    KibanaMessage(KibanaMessage.AccessNetworkError.toString() + " | getBinaryKey request")
                )
                binaryKeyCallback.onError()
            })
    }
}
