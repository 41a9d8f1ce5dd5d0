/*
 * Maps AccessCardJson to and from a JSON object with five known names. fromJson holds one local
 * per field and fills them as names arrive, in any order. It skips unknown names with their
 * values, then builds the card once the object closes. toJson writes all five names in a fixed
 * order. Only is_card_active is required, and every other field stays null when its key is absent
 * or null. One String adapter serves all three string fields.
 */
package eu.dralania.sharryaccess.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AccessCardJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AccessCardJson>() {
    /**
     * The when branches in fromJson rely on this index order: 0 virtual_card_number, 1
     * is_card_active, 2 card_state, 3 user_id, 4 created_at. Reordering or inserting a name means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("virtual_card_number",
        "is_card_active",
        "card_state",
        "user_id",
        "created_at")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "virtual_card_number")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "is_card_active")

    /**
     * javaObjectType asks for the boxed Long adapter, which matches the nullable user_id type.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "user_id")

    /**
     * 36 = 21 for the prefix, 14 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AccessCardJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AccessCardJson {
        var virtual_card_number: String? = null
        var is_card_active: Boolean? = null
        var card_state: String? = null
        var user_id: Long? = null
        var created_at: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Repeated keys overwrite each other: if virtual_card_number appears twice, the
                // later value wins.
                0 -> virtual_card_number = stringAdapter.fromJson(reader)
                1 -> is_card_active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_card_active",
                    "is_card_active", reader)
                2 -> card_state = stringAdapter.fromJson(reader)
                3 -> user_id = longAdapter.fromJson(reader)
                4 -> created_at = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccessCardJson(
            virtual_card_number = virtual_card_number,
            is_card_active = is_card_active ?: throw Util.missingProperty("is_card_active",
                "is_card_active", reader),
            card_state = card_state,
            user_id = user_id,
            created_at = created_at
        )
    }

    override fun toJson(writer: JsonWriter, value: AccessCardJson?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("virtual_card_number")
        stringAdapter.toJson(writer, value.virtual_card_number)
        writer.name("is_card_active")
        booleanAdapter.toJson(writer, value.is_card_active)
        writer.name("card_state")
        stringAdapter.toJson(writer, value.card_state)
        writer.name("user_id")
        longAdapter.toJson(writer, value.user_id)
        writer.name("created_at")
        stringAdapter.toJson(writer, value.created_at)
        writer.endObject()
    }
}
