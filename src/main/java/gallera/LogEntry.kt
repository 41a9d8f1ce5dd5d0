/*
 * Wraps a reader name, a reader value and a time as a LOG event for PairedOptions. It passes three
 * key-value pairs, and the first value is a fixed prefix joined to the reader name.
 */
package gallera

internal class LogEntry(private val readerName: String, private val readerValue: String, private val time: Long) : PairedOptions(
    EventData.Type.LOG,
    *(arrayOf<Pair<String, Any>>(StringDecoder.decodeA("", '.', '\u0001') to StringDecoder.decodeA("", '\u0013', '\u0003') + readerName, StringDecoder.decodeA("", '\u00ab', '\u0002') to readerValue, StringDecoder.decodeA("", '\u00cf', '\u0004') to time))) {

    override fun toString(): String {
        // Joins the name, value and time with fixed separators to give a readable form of the
        // entry.
        return StringBuilder(StringDecoder.decodeA("", 'A', '\u0003')).append(readerName).append(StringDecoder.decodeB("", 'z', '#', '\u0003'))
            .append(readerValue).append(StringDecoder.decodeB("", ',', '\u00e5', '\u0003'))
            .append(time).toString()
    }

    companion object {
        @JvmField
        val KEY_READER_NAME = StringDecoder.decodeB("", '\u00c6', 'e', '\u0003')
        @JvmField
        val KEY_READER_VALUE = StringDecoder.decodeB("", ':', '\u00fe', '\u0002')
        @JvmField
        val KEY_TIME = StringDecoder.decodeA("", ']', '\u0002')
    }
}
