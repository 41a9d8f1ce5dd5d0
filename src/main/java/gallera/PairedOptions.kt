/*
 * Event data holding a type and extras built from pairs, with no number defaults.
 */
package gallera

open class PairedOptions(
    override val type: EventData.Type,
    vararg pairs: Pair<String, Any>
) : EventData {

    /**
     * If keys repeat, toMap keeps the last pair's value.
     */
    override val extras: Map<String, Any> = pairs.toMap()

    override val numberDefaults: Map<String, Number>
        get() = emptyMap()
}
