/*
 * Outcome of fetching a raw log list, either its bytes with a signature or a failure.
 */
package garmeza

internal sealed class RawLogListResult {
    /**
     * Equality and hashCode compare array contents, since generated data class members would
     * compare array references.
     */
    data class Success(val logList: ByteArray, val signature: ByteArray) : RawLogListResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Success

            if (!logList.contentEquals(other.logList)) return false
            if (!signature.contentEquals(other.signature)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = logList.contentHashCode()
            result = 31 * result + signature.contentHashCode()
            return result
        }
    }

    abstract class Failure : RawLogListResult()
}
