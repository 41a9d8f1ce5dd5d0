/*
 * Builds an ERROR event from an ApiException: its paired options hold a detail text and the error
 * code's name, and its number defaults hold 1 under a count key.
 */
package gallera

import com.assaabloy.mobilekeys.api.internal.util.ApiException
import java.util.Collections

class ErrorEvent2 @JvmOverloads constructor(
    exception: ApiException?,
    sequence: Int? = null
) : PairedOptions(
    EventData.Type.ERROR,
    *pairsFor(exception, sequence)
) {
    companion object {
        private val errorCodeKey: String = StringDecoder.decodeExtended("", '\u001b', '\u00eb', '\u0000')
        private val detailKey: String = StringDecoder.decode("", '\u00dd', '\u0004')
        private val countKey: String = StringDecoder.decodeExtended("", '-', 'O', '\u0002')

        /**
         * Yields two pairs; a null exception gives an empty code name and message, but a non-null
         * sequence still puts a decoded prefix, the number and a decoded suffix ahead of the
         * message.
         */
        private fun pairsFor(error: ApiException?, commandId: Int?): Array<Pair<String, Any>> {
            return arrayOf(
                detailKey to buildString {
                    commandId?.let {
                        append(StringDecoder.decodeExtended("", '\u00f0', '\u0013', '\u0001'))
                        append(it)
                        append(StringDecoder.decode("", '\u00f0', '\u0002'))
                    }
                    append(error?.let(ErrorMessages::message).orEmpty())
                },
                errorCodeKey to error?.errorCode?.name.orEmpty()
            )
        }
    }

    override fun getNumberDefaults(): Map<String, Number> {
        return Collections.singletonMap(countKey, 1)
    }
}
