/*
 * Builds a KEY_COUNT event whose only extra maps the decoded key name to the given count.
 */
package gallera

class KeyCountOptions(keyCount: Int) : PairedOptions(EventData.Type.KEY_COUNT, keyName to keyCount) {
    companion object {
        val keyName: String

        init {
            // the first decoded value is discarded
            StringDecoder.decodeKeyed("", '\u001a', '\u00e0', '\u0000')
            keyName = StringDecoder.decode("", 'N', '\u0005')
        }
    }
}
