/*
 * Reads and writes SdkAccessCard JSON by hand with Moshi. It holds one options table and three
 * delegate adapters, built once per instance. fromJson matches each field name to an index,
 * collects the values in nullable locals, and builds the card at the end. toJson writes all four
 * fields in a fixed order.
 */
package eu.dralania.sharryaccess.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class SdkAccessCardJsonAdapter(moshi: Moshi): JsonAdapter<SdkAccessCard>() {
    /**
     * selectName returns each name's position in this list, so the order must match the 0–3
     * branches in fromJson.
     */
    private val options = JsonReader.Options.of("cardNumber",
            "activated",
            "beginDate",
            "endDate")
    private val cardNumberAdapter = moshi.adapter<String>(String::class.java, emptySet(), "cardNumber")
    /**
     * javaObjectType gives the boxed Boolean, so activated can hold null as well as true or false.
     */
    private val activatedAdapter = moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "activated")
    /**
     * Also reused for endDate, because both fields are DateTime.
     */
    private val beginDateAdapter = moshi.adapter<DateTime>(DateTime::class.java, emptySet(), "beginDate")

    override fun fromJson(reader: JsonReader): SdkAccessCard {
        var cardNumber: String? = null
        var activated: Boolean? = null
        var beginDate: DateTime? = null
        var endDate: DateTime? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for cardNumber fails here, even before the object ends.
                0 -> cardNumber = cardNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardNumber", "cardNumber", reader)
                1 -> activated = activatedAdapter.fromJson(reader)
                2 -> beginDate = beginDateAdapter.fromJson(reader)
                // If a key appears twice, the later value overwrites the earlier one.
                3 -> endDate = beginDateAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SdkAccessCard(
                cardNumber ?: throw Util.missingProperty("cardNumber", "cardNumber", reader),
                activated,
                beginDate,
                endDate)
    }

    override fun toJson(writer: JsonWriter, card: SdkAccessCard?) {
        // Rejects null outright. Callers wanting null output must wrap this adapter with
        // nullSafe().
        if (card == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardNumber")
        cardNumberAdapter.toJson(writer, card.cardNumber)
        writer.name("activated")
        activatedAdapter.toJson(writer, card.activated)
        writer.name("beginDate")
        beginDateAdapter.toJson(writer, card.beginDate)
        writer.name("endDate")
        beginDateAdapter.toJson(writer, card.endDate)
        writer.endObject()
    }

    /**
     * 35 is just the initial builder capacity, enough for the fixed label.
     */
    override fun toString() = buildString(35) {
        append("GeneratedJsonAdapter(").append("SdkAccessCard").append(')')
    }
}
