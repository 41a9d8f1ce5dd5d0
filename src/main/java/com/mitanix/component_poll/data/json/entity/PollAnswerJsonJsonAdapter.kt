/*
 * Reads and writes PollAnswerJson: fromJson maps each JSON name to an index in options, decodes it
 * with the matching delegate adapter, and records in mask0 which of the three defaultable fields
 * were seen. When all three appear it calls the primary constructor directly; otherwise it invokes
 * the synthetic defaults constructor by reflection and caches it in constructorRef. toJson writes
 * all five fields in a fixed order.
 */
package com.mitanix.component_poll.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

/**
 * Generated Moshi adapter for [PollAnswerJson].
 */
@Suppress("unused", "REDUNDANT_ELSE")
internal class PollAnswerJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PollAnswerJson>() {

  /**
   * The name order fixes the indices returned by selectName, so it must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "answer",
      "total_polls_by_answer", "is_voted", "question_id")

  /**
   * Shared by id and question_id.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "answer")

  /**
   * Boxed Integer type, matching the nullable constructor parameter.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "total_polls_by_answer")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "is_voted")

  /**
   * Cached result of the reflective constructor lookup; Volatile so a value set on one thread is
   * visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<PollAnswerJson>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PollAnswerJson").append(')') }

  override fun fromJson(reader: JsonReader): PollAnswerJson {
    var id: Long? = null
    var answer: String? = null
    var total_polls_by_answer: Int? = null
    var is_voted: Boolean = false
    var question_id: Long? = null
    // Bits 1, 2 and 3 start set and are cleared when answer, total_polls_by_answer or is_voted is
    // read; the bits for id and question_id are never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          answer = stringAdapter.fromJson(reader)
          // The bit is cleared even for an explicit JSON null, so null is passed instead of the
          // default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          total_polls_by_answer = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          is_voted = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("is_voted", "is_voted", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> question_id = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("question_id", "question_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: JSON with only id, answer and question_id leaves mask0 at 0xfffffffd, not
    // 0xfffffff1, so the reflective branch runs and the constructor's own defaults fill
    // total_polls_by_answer and is_voted.
    if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with reflection-compatible primitive defaults were provided, this is the fast path.
      return PollAnswerJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          answer = answer,
          total_polls_by_answer = total_polls_by_answer,
          is_voted = is_voted,
          question_id = question_id ?: throw Util.missingProperty("question_id", "question_id",
              reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<PollAnswerJson> = this.constructorRef ?:
          PollAnswerJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, Int::class.javaObjectType, Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the synthetic constructor which parameters to replace with defaults; the final
      // null fills its marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          answer,
          total_polls_by_answer,
          is_voted,
          question_id ?: throw Util.missingProperty("question_id", "question_id", reader),
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PollAnswerJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five names are written unconditionally, in constructor order.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("answer")
    stringAdapter.toJson(writer, value_.answer)
    writer.name("total_polls_by_answer")
    integerAdapter.toJson(writer, value_.total_polls_by_answer)
    writer.name("is_voted")
    booleanAdapter.toJson(writer, value_.is_voted)
    writer.name("question_id")
    longAdapter.toJson(writer, value_.question_id)
    writer.endObject()
  }
}
