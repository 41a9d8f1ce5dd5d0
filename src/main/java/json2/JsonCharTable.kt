/*
 * Maps characters to small class numbers for a JSON scanner. The quote, the backslash and each of
 * the six structural marks get their own class, the four whitespace codes share 3, and other
 * control codes share 11. Everything else is 0.
 */
package json2

object JsonCharTable {
    private val charClasses: ByteArray

    init {
        charClasses = ByteArray(126)
        // control characters and space default to class 11
        for (i in 0..32) {
            setByte(charClasses, i, 11)
        }
        // These lines run after the loop, so these four codes end as 3 rather than 11.
        setByte(charClasses, 0x09, 3) // '\t'
        setByte(charClasses, 0x0A, 3) // '\n'
        setByte(charClasses, 0x0D, 3) // '\r'
        setByte(charClasses, 0x20, 3) // ' '

        setEntry(charClasses, ',', 4)
        setEntry(charClasses, ':', 5)
        setEntry(charClasses, '{', 6)
        setEntry(charClasses, '}', 7)
        setEntry(charClasses, '[', 8)
        setEntry(charClasses, ']', 9)
        setEntry(charClasses, '\"', 1)
        setEntry(charClasses, '\\', 2)
    }

    fun classOf(c: Char): Byte {
        // Only codes below 0x7E index the 126-slot table. '~' and above return 0, as do unset
        // entries such as 'a'.
        return if (c.code < 0x7E) charClasses[c.code] else 0
    }

    private fun setEntry(charClasses: ByteArray, symbol: Char, value: Byte) {
        setByte(charClasses, symbol.code, value)
    }

    private fun setByte(charClasses: ByteArray, index: Int, value: Byte) {
        charClasses[index] = value
    }
}
