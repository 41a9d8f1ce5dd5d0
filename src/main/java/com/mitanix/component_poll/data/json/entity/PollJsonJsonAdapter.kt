/*
 * Converts PollJson values to and from JSON objects with Moshi, using sixteen snake_case keys.
 * Reading passes each value to one of five typed adapters taken from the Moshi instance at
 * construction, and it matches keys by their index in a fixed options table. A bitmask records
 * which optional keys appeared. When all of them appeared, the primary constructor is called;
 * otherwise a reflected default-argument constructor lets Kotlin fill in the missing ones. The id
 * is the only property whose absence or explicit null makes the read fail.
 */
package com.mitanix.component_poll.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class PollJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PollJson>() {
    /**
     * The order here fixes the indices that selectName returns, so it must stay in step with the
     * when branches below and with the mask bit positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "question", "valid_from",
        "valid_to", "is_valid", "is_expired", "can_modify", "options", "type", "answers",
        "answers_total", "total_polls_by_question", "company", "is_voted", "vote_date",
        "keep_results_for_myself")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "question")

    /**
     * Boxed type, so the result can be null; this one adapter serves all six boolean properties.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "is_valid")

    /**
     * Built for the parameterized List<PollAnswerJson> type, so each element is read by the
     * adapter Moshi supplies for PollAnswerJson.
     */
    private val answersAdapter: JsonAdapter<List<PollAnswerJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PollAnswerJson::class.java),
            emptySet(), "answers")

    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "answers_total")

    /**
     * Filled on the first read that needs defaults and reused afterwards; being volatile, a
     * reference stored by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<PollJson>? = null

    override fun fromJson(reader: JsonReader): PollJson? {
        reader.beginObject()
        var id: Long? = null
        var question: String? = null
        var validFrom: String? = null
        var validTo: String? = null
        var isValid: Boolean? = null
        var isExpired: Boolean? = null
        var canModify: Boolean? = null
        var options: String? = null
        var type: String? = null
        var answers: List<PollAnswerJson>? = null
        var answersTotal: Int? = null
        var totalPollsByQuestion: Int? = null
        var company: String? = null
        var isVoted: Boolean? = null
        var voteDate: String? = null
        var keepResultsForMyself: Boolean? = null
        // -1 has every bit set. Reading the key with index n (1..15) clears bit n, and bit 0 for
        // id is never touched, so a bit still set later means "use the constructor default" for
        // that parameter.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // An explicit JSON null for id fails here, while a missing id is only detected
                    // after the whole object has been consumed.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    question = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit JSON
                    // null is passed on as null rather than being replaced by the default.
                    mask = mask and (1 shl 1).inv()
                }

                2 -> {
                    validFrom = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }

                3 -> {
                    validTo = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }

                4 -> {
                    isValid = booleanAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }

                5 -> {
                    isExpired = booleanAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }

                6 -> {
                    canModify = booleanAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }

                7 -> {
                    options = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 7).inv()
                }

                8 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 8).inv()
                }

                9 -> {
                    answers = answersAdapter.fromJson(reader)
                    mask = mask and (1 shl 9).inv()
                }

                10 -> {
                    answersTotal = integerAdapter.fromJson(reader)
                    mask = mask and (1 shl 10).inv()
                }

                11 -> {
                    totalPollsByQuestion = integerAdapter.fromJson(reader)
                    mask = mask and (1 shl 11).inv()
                }

                12 -> {
                    company = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 12).inv()
                }

                13 -> {
                    isVoted = booleanAdapter.fromJson(reader)
                    mask = mask and (1 shl 13).inv()
                }

                14 -> {
                    voteDate = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 14).inv()
                }

                15 -> {
                    keepResultsForMyself = booleanAdapter.fromJson(reader)
                    mask = mask and (1 shl 15).inv()
                }

                -1 -> {
                    // Both name and value are skipped, so the reader is left at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Must run before construction so the reader leaves the whole object.
        reader.endObject()
        // Bits 1..15 all cleared: every optional property was read, so no defaults are needed
        if (mask == 0xffff0001.toInt()) {
            return PollJson(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                question = question,
                valid_from = validFrom,
                valid_to = validTo,
                is_valid = isValid,
                is_expired = isExpired,
                can_modify = canModify,
                options = options,
                type = type,
                answers = answers,
                answers_total = answersTotal,
                total_polls_by_question = totalPollsByQuestion,
                company = company,
                is_voted = isVoted,
                vote_date = voteDate,
                keep_results_for_myself = keepResultsForMyself
            )
        }
        // Example: JSON lacking only "company" (index 12) leaves bit 12 set, so the mask is
        // 0xffff1001 and control reaches this path. The default constructor then substitutes
        // company's default and takes every other argument as given.
        var localConstructor: Constructor<PollJson>? = constructorRef
        if (localConstructor == null) {
            // The parameter list mirrors Kotlin's default-argument constructor: the sixteen
            // properties, then an int mask, then the marker type. If it does not match PollJson's
            // declared constructor, this lookup throws.
            localConstructor = PollJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, String::class.java, String::class.java,
                List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                String::class.java, Boolean::class.javaObjectType, String::class.java,
                Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // The trailing null fills the marker parameter, and id is still required on this path.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader), question, validFrom, validTo,
            isValid, isExpired, canModify, options, type, answers, answersTotal,
            totalPollsByQuestion, company, isVoted, voteDate, keepResultsForMyself, mask,
            null)
    }

    /**
     * A null PollJson is rejected. Properties go out in the same key order as the options table.
     */
    override fun toJson(writer: JsonWriter, value: PollJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, value.id)
        writer.name("question")
        this.stringAdapter.toJson(writer, value.question)
        writer.name("valid_from")
        this.stringAdapter.toJson(writer, value.valid_from)
        writer.name("valid_to")
        this.stringAdapter.toJson(writer, value.valid_to)
        writer.name("is_valid")
        this.booleanAdapter.toJson(writer, value.is_valid)
        writer.name("is_expired")
        this.booleanAdapter.toJson(writer, value.is_expired)
        writer.name("can_modify")
        this.booleanAdapter.toJson(writer, value.can_modify)
        writer.name("options")
        this.stringAdapter.toJson(writer, value.options)
        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("answers")
        this.answersAdapter.toJson(writer, value.answers)
        writer.name("answers_total")
        this.integerAdapter.toJson(writer, value.answers_total)
        writer.name("total_polls_by_question")
        this.integerAdapter.toJson(writer, value.total_polls_by_question)
        writer.name("company")
        this.stringAdapter.toJson(writer, value.company)
        writer.name("is_voted")
        this.booleanAdapter.toJson(writer, value.is_voted)
        writer.name("vote_date")
        this.stringAdapter.toJson(writer, value.vote_date)
        writer.name("keep_results_for_myself")
        this.booleanAdapter.toJson(writer, value.keep_results_for_myself)
        writer.endObject()
    }

    /**
     * The capacity of 30 equals the length of the fixed text GeneratedJsonAdapter(PollJson).
     */
    override fun toString() = buildString(30) {
        append("GeneratedJsonAdapter(").append("PollJson").append(')')
    }
}
