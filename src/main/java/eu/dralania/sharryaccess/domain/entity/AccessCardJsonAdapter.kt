/*
 * Reads and writes AccessCard as a JSON object field by field. fromJson matches each name against
 * a fixed option list and hands the value to a per-field adapter obtained from Moshi at
 * construction; toJson writes all five fields in a set order. Only isCardActive is required, and
 * every other field may be absent or null.
 */
package eu.dralania.sharryaccess.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class AccessCardJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccessCard>() {

    /**
     * selectName returns the index in this order, 0 to 4, which the when in fromJson relies on;
     * reordering these names would send values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("virtualCardNumber", "isCardActive", "cardState", "userId",
            "createdAt")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "virtualCardNumber")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isCardActive")

    private val cardStateAdapter: JsonAdapter<CardStatusType?> =
        moshi.adapter(CardStatusType::class.java, emptySet(), "cardState")

    private val userIdAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "userId")

    private val createdAtAdapter: JsonAdapter<DateTime?> =
        moshi.adapter(DateTime::class.java, emptySet(), "createdAt")

    override fun fromJson(reader: JsonReader): AccessCard {
        var virtualCardNumber: String? = null
        // Nullable so that a key which never appeared can be told apart from false.
        var isCardActive: Boolean? = null
        var cardState: CardStatusType? = null
        var userId: Long? = null
        var createdAt: DateTime? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> virtualCardNumber = stringAdapter.fromJson(reader)
                1 -> {
                    // An explicit JSON null here throws instead of being stored.
                    isCardActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isCardActive", "isCardActive", reader)
                }
                2 -> cardState = cardStateAdapter.fromJson(reader)
                3 -> userId = userIdAdapter.fromJson(reader)
                4 -> createdAt = createdAtAdapter.fromJson(reader)
                -1 -> {
                    // Names that match no option give -1 and are skipped with their value, so
                    // extra keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing isCardActive key fails with a missing-property error, while the other fields
        // default to null.
        return AccessCard(
                virtualCardNumber = virtualCardNumber,
                isCardActive = isCardActive ?: throw Util.missingProperty("isCardActive",
                    "isCardActive", reader),
                cardState = cardState,
                userId = userId,
                createdAt = createdAt
        )
    }

    /**
     * Every name is written unconditionally, so output always carries all five keys; a null card
     * is rejected because this adapter does not handle null itself.
     */
    override fun toJson(writer: JsonWriter, value_: AccessCard?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("virtualCardNumber")
        stringAdapter.toJson(writer, value_.virtualCardNumber)
        writer.name("isCardActive")
        booleanAdapter.toJson(writer, value_.isCardActive)
        writer.name("cardState")
        cardStateAdapter.toJson(writer, value_.cardState)
        writer.name("userId")
        userIdAdapter.toJson(writer, value_.userId)
        writer.name("createdAt")
        createdAtAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(capacity = 32) {
            append("GeneratedJsonAdapter(").append("AccessCard").append(')')
        }
    }
}
