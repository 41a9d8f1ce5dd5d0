/*
 * Describes a DEFAULT-type event with no extras; its only number default maps the decoded label to
 * -1.
 */
package gallera

class DefaultOptions : PairedOptions(EventData.Type.DEFAULT) {
    companion object {
        val label: String

        init {
            // the first decoded value is discarded
            StringDecoder.decodeKeyed("", '\t', '\u0084', '\u0001')
            label = StringDecoder.decodeKeyed("", '?', 's', '\u0002')
        }
    }

    override val numberDefaults: Map<String, Number>
        get() = mapOf(label to -1)
}
