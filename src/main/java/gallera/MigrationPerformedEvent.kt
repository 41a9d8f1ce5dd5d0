/*
 * Builds a MIGRATION event whose single paired option holds the given list of migration names
 * under a decoded key.
 */
package gallera

class MigrationPerformedEvent(performedMigrations: List<String>) : PairedOptions(
    EventData.Type.MIGRATION,
    StringDecoder.decodeExtended("", ')', '\u00e7', '\u0000') to performedMigrations
) {
    companion object {
        @JvmField
        val eventType: String = StringDecoder.decodeExtended("", '\u008d', '0', '\u0001')
    }
}
